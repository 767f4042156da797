/*
 * Connects the mine screen to UserRepository. It holds the repository's login and user info
 * LiveData, forwards remaining time and user center reads, and starts external activities.
 * Activities are started with a context the fragment must supply first through setContext.
 * onCleared drops only this object's references.
 */
package com.velvibex.huicheng.ui.mine

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvibex.huicheng.data.model.http.GetUserInfoResp
import com.velvibex.huicheng.data.model.http.LoginResp
import com.velvibex.huicheng.data.model.http.UserCenterResp
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.util.GooglePlayUtils
import com.velvibex.huicheng.util.Logger

class MineViewModel : ViewModel() {

    private val userRepository = UserRepository
    /**
     * Must be set through setContext before openUrl or openQqApp run.
     */
    private lateinit var context: Context

    /**
     * Holds the repository's own LiveData object, so values set there reach the fragment's
     * observer.
     */
    var loginLiveData: MutableLiveData<LoginResp?>? = userRepository.loginRespLive
        private set
    var userInfoLiveData: MutableLiveData<GetUserInfoResp?>? = userRepository.userInfoLive
        private set

    fun setContext(context: Context) {
        this.context = context
    }

    /**
     * Only this view model's references are nulled. The repository's LiveData keeps its value.
     */
    override fun onCleared() {
        super.onCleared()
        loginLiveData = null
        userInfoLiveData = null
    }

    fun getRemainingTime(): String { return userRepository.getLeftTimeStr() }

    fun getUserCenter(): UserCenterResp? { return userRepository.userCenterInfo }

    fun openUrl(url: String): Boolean {
        Logger.log(url)
        // The intent carries only data and no action. Any exception from the launch returns false,
        // so the caller falls back to openQqApp.
        val intent = Intent()
        intent.data = Uri.parse(url)
        return try {
            context.startActivity(intent)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun openQqApp(): Boolean {
        val intent = GooglePlayUtils.buildLaunchIntent("com.tencent.mobileqq", true)
        // Catches any Throwable, so a failed launch returns false and the fragment shows its
        // toast.
        return try {
            context.startActivity(intent)
            true
        } catch (e: Throwable) {
            Logger.d(e)
            false
        }
    }

    fun isLoggedIn(): Boolean {
        // Also returns false after onCleared, because the reference is then null.
        return loginLiveData?.value != null
    }

    /**
     * Starts a repository fetch. Nothing is returned here; the fetch updates repository state.
     */
    fun refreshUserCenter() { userRepository.getUserCenterInfo() }

}
