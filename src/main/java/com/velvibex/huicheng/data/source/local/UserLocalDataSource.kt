/*
 * Caches three user responses (login, user info and user center) as JSON in the disk cache. Each
 * response has a fixed key, so its getter parses back the same type that its saver stored.
 */
package com.velvibex.huicheng.data.source.local

import com.velvibex.huicheng.data.model.http.GetUserInfoResp
import com.velvibex.huicheng.data.model.http.LoginResp
import com.velvibex.huicheng.data.model.http.UserCenterResp
import com.velvibex.huicheng.data.source.LocalDataSource
import com.velvibex.huicheng.data.source.getFromSavedJson
import com.velvibex.huicheng.util.logObject

/**
 * 用户信息数据本地源
 */
class UserLocalDataSource : LocalDataSource() {

    fun saveLoginResp(resp: LoginResp?) = save(resp, KEY_LOGIN_RESP)

    fun getLoginResp() = LoginResp::class.java.getFromSavedJson(KEY_LOGIN_RESP).logObject()

    fun saveUserInfo(userInfo: GetUserInfoResp?) = save(userInfo, KEY_USER_INFO)

    fun getUserInfo() = GetUserInfoResp::class.java.getFromSavedJson(KEY_USER_INFO).logObject()

    fun saveUserCenterInfo(userCenter: UserCenterResp?) = save(userCenter, KEY_USER_CENTER)

    fun getUserCenterInfo() = UserCenterResp::class.java.getFromSavedJson(KEY_USER_CENTER).logObject()

    /**
     * The keys must stay distinct; if two types shared a key, one getter would parse JSON written
     * for another type.
     */
    companion object {

        private const val KEY_LOGIN_RESP = "login_resp"

        private const val KEY_USER_INFO = "user_info"

        private const val KEY_USER_CENTER = "user_center_info"

    }

}
