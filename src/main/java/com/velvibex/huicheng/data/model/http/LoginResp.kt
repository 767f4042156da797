package com.velvibex.huicheng.data.model.http

import com.velvibex.huicheng.data.model.HttpResponse

/**
 * The account after a code login; phone is filled in by the app.
 */
class LoginResp : HttpResponse<LoginResp>() {
    var userId: Int = 0
    var token: String? = null
    var username: String? = null
    var phone: String = ""

    override fun toString() = "LoginResp(userId=$userId, username=$username, phone=$phone)"
}
