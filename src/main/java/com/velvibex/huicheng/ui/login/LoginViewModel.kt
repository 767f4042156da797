/*
 * Passes login and verification-code requests straight to the UserRepository object, and results
 * reach the caller's HttpCallback. Its verifyCodeCount LiveData is exposed unchanged.
 */
package com.velvibex.huicheng.ui.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.velvibex.huicheng.data.model.http.GetVerifyCodeResp
import com.velvibex.huicheng.data.model.http.LoginResp
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.net.http.HttpCallback

class LoginViewModel : ViewModel() {

    private val repository = UserRepository

    /**
     * Read once when the ViewModel is built, so observers share the repository's instance.
     */
    private val statusLiveData: LiveData<Int> = repository.verifyCodeCount

    fun getStatusLiveData():LiveData<Int>{
        return statusLiveData
    }

    fun login(phone:String, code:String, area: String, callback: HttpCallback<LoginResp>){
        repository.login(phone,code,area,callback)
    }

    fun sendVerifyCode(phone:String, area: String, callback: HttpCallback<GetVerifyCodeResp>){
        repository.getVerifyCode(phone,area,callback)
    }
}
