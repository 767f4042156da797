/*
 * Sends user requests (login, verification code, token login, experience time, notifications, user
 * info and user center) over Retrofit and passes each result to an HttpCallback. Each public
 * method logs its inputs, builds the request through one of the two service fields and enqueues it
 * with a matching nested Callback, so results arrive asynchronously and never as a return value.
 * The six String-based callbacks parse the raw body by hand into a code/msg envelope: a primitive
 * msg or a zero errcode goes to onError, and an object msg becomes the typed response. The
 * user-center callback gets an already parsed envelope and only checks it for nulls.
 */
package com.velvibex.huicheng.data.source.remote

import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.velvibex.huicheng.data.model.HttpResponse
import com.velvibex.huicheng.data.model.HttpResponse2
import com.velvibex.huicheng.data.model.http.GetNotificationResp
import com.velvibex.huicheng.data.model.http.GetUserInfoResp
import com.velvibex.huicheng.data.model.http.GetVerifyCodeResp
import com.velvibex.huicheng.data.model.http.LoginResp
import com.velvibex.huicheng.data.model.http.SendExperienceTimeResp
import com.velvibex.huicheng.data.model.http.TokenLoginResp
import com.velvibex.huicheng.data.model.http.UserCenterResp
import com.velvibex.huicheng.data.source.HttpDataSource
import com.velvibex.huicheng.net.http.HttpCallback
import com.velvibex.huicheng.net.http.HttpException
import com.velvibex.huicheng.net.http.RetrofitManager
import com.velvibex.huicheng.util.DeviceInfo
import com.velvibex.huicheng.util.Logger

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Its only state is the two service fields, and each request gets its own callback object, so
 * calls share no mutable state inside this class.
 */
class UserRemoteDataSource: HttpDataSource() {

    /**
     * Every call except getUserCenterInfo goes through userService, whose calls answer a String;
     * the user center goes through generalService's Gson envelope.
     */
    private val userServiceApi = RetrofitManager.getUserService()
    private val generalServiceApi = RetrofitManager.getGeneralService()


    /**
     * Sends the phone, verification code, ip and area with the device's MAC address (colons
     * removed) and its short device id as machineCode. The code itself is left out of the log
     * line. The result reaches callback through LoginCallback.
     */
    fun login(phone: String, code: String, ip: String, area: String, callback: HttpCallback<LoginResp>) {
        val mac = DeviceInfo.getMacAddressNoColons()
        val machineCode = DeviceInfo.getShortDeviceId()
        Logger.logParams("phone=$phone, ip=$ip, area=$area, mac=$mac, machineCode=$machineCode")
        userServiceApi.login(verifyCode = code, mac = mac, ip = ip, machineCode = machineCode, phone = phone, area = area).enqueue(LoginCallback(callback))
    }

    /**
     * Turns the String body into a LoginResp. The envelope has an int code and a msg that is
     * either plain text, read as an error, or an object carrying errcode, errmsg and the response
     * fields. For example, {"code":200,"msg":{"errcode":1,...}} yields a LoginResp built from msg
     * with code 200 and errCode 1. {"code":200,"msg":"expired"} yields onError("expired").
     */
    class LoginCallback(val callback: HttpCallback<LoginResp>): Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            // Retrofit leaves body() null on a non-2xx response, so that case and a blank body
            // both end in the fixed network-failure message before any parsing.
            val body = response.body()
            // The raw body is logged before any check, so blank and malformed bodies also appear
            // in the log.
            Logger.logResult("${LoginResp::class.java.simpleName}=$body")
            if (body.isNullOrBlank()) {
                callback.onError(HttpException("网络连接失败，请稍后再试"))
                return
            }
            // httpResp only collects code, msg, errcode and errmsg while parsing. The callback
            // never receives it, only fields copied from it.
            val httpResp = HttpResponse<LoginResp>()
            // A parse failure is logged and reported with the fixed message. The return stops the
            // handler, so no second callback fires.
            val jsonElement = try {
                JsonParser().parse(body)
            }
            catch (t: Throwable) {
                Logger.logError(t)
                callback.onError(HttpException("网络连接失败，请稍后再试"))
                return
            }
            val jsonObject = jsonElement.asJsonObject
            val codeElement = jsonObject.get("code")
            // Nothing below branches on code. It is only copied into the successful response.
            httpResp.code = codeElement.asInt
            val msgElement = jsonObject.get("msg")
            if (jsonElement.isJsonNull) {
                callback.onError(HttpException("网络连接失败，请稍后再试"))
            }
            else if (msgElement.isJsonPrimitive) {
                httpResp.msg = msgElement.asString
                callback.onError(HttpException(httpResp.msg ?: "null"))
            }
            else if (msgElement.isJsonObject) {
                val msgObject = msgElement.asJsonObject
                // errcode and errmsg are read only when present and not JSON null. Otherwise
                // httpResp keeps its own defaults for them.
                if (msgObject.get("errcode") != null && msgObject.get("errcode") !is JsonNull) {
                    val element = msgObject.get("errcode")
                    httpResp.errCode = element?.asInt ?: -1
                }
                if (msgObject.get("errmsg") != null && msgObject.get("errmsg") !is JsonNull) {
                    val element = msgObject.get("errmsg")
                    httpResp.errMsg = element?.asString
                }
                // An errcode of 0 takes the failure path. The message is errmsg, or the text
                // "null" when errmsg was absent. For example,
                // {"code":1,"msg":{"errcode":0,"errmsg":"bad code"}} gives onError("bad code").
                // Any other errcode goes on to deserialize.
                if (httpResp.errCode == 0) {
                    callback.onError(HttpException(httpResp.errMsg ?: "null"))
                }
                else {
                    // Gson maps the whole msg object onto LoginResp. The envelope fields are then
                    // copied over, so the caller sees code, errCode and errMsg next to the
                    // payload.
                    val respData = Gson().fromJson(msgObject, LoginResp::class.java)
                    respData.code = httpResp.code
                    respData.errCode = httpResp.errCode
                    respData.errMsg = httpResp.errMsg
                    callback.onSuccess(respData)
                    // The response is logged only after onSuccess returns, so an exception thrown
                    // by the caller's handler skips this log.
                    Logger.logResult(respData)
                }
            }
        }

        /**
         * Retrofit calls this when no usable response arrives, for example with no connection or a
         * timeout. The cause goes only to the log; the caller gets the fixed message.
         */
        override fun onFailure(call: Call<String>, t: Throwable) {
            Logger.logFailure(t)
            callback.onError(HttpException("网络连接失败，请稍后再试"))
        }
    }


    /**
     * regSource is always sent as "sign". Phone and area are passed unchanged.
     */
    fun getVerifyCode(phone: String, area: String, callback: HttpCallback<GetVerifyCodeResp>) {
        Logger.logParams("phone=$phone, area=$area")
        userServiceApi.getVerifyCode(phone = phone, regSource = "sign", area = area).enqueue(VerifyCodeCallback(callback))
    }

    /**
     * Uses the same envelope rules as LoginCallback. An object msg with a non-zero errcode becomes
     * a GetVerifyCodeResp carrying the envelope's code, errCode and errMsg.
     */
    class VerifyCodeCallback(val callback: HttpCallback<GetVerifyCodeResp>): Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            val body = response.body()
            Logger.logResult("${GetVerifyCodeResp::class.java.simpleName}=$body")
            // Blank or null bodies give the fixed message, as in the other String callbacks.
            if (body.isNullOrBlank()) {
                callback.onError(HttpException("网络连接失败，请稍后再试"))
                return
            }
            val httpResp = HttpResponse<GetVerifyCodeResp>()
            val jsonElement = try {
                JsonParser().parse(body)
            }
            catch (t: Throwable) {
                Logger.logError(t)
                callback.onError(HttpException("网络连接失败，请稍后再试"))
                return
            }
            val jsonObject = jsonElement.asJsonObject
            val codeElement = jsonObject.get("code")
            httpResp.code = codeElement.asInt
            val msgElement = jsonObject.get("msg")
            if (jsonElement.isJsonNull) {
                callback.onError(HttpException("网络连接失败，请稍后再试"))
            }
            else if (msgElement.isJsonPrimitive) {
                httpResp.msg = msgElement.asString
                callback.onError(HttpException(httpResp.msg ?: "null"))
            }
            else if (msgElement.isJsonObject) {
                val msgObject = msgElement.asJsonObject
                if (msgObject.get("errcode") != null && msgObject.get("errcode") !is JsonNull) {
                    val element = msgObject.get("errcode")
                    httpResp.errCode = element?.asInt ?: -1
                }
                if (msgObject.get("errmsg") != null && msgObject.get("errmsg") !is JsonNull) {
                    val element = msgObject.get("errmsg")
                    httpResp.errMsg = element?.asString
                }
                // Here too an errcode of 0 is the failure case, not success.
                if (httpResp.errCode == 0) {
                    callback.onError(HttpException(httpResp.errMsg ?: "null"))
                }
                else {
                    val respData = Gson().fromJson(msgObject, GetVerifyCodeResp::class.java)
                    respData.code = httpResp.code
                    respData.errCode = httpResp.errCode
                    respData.errMsg = httpResp.errMsg
                    callback.onSuccess(respData)
                    Logger.logResult(respData)
                }
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            Logger.logFailure(t)
            callback.onError(HttpException("网络连接失败，请稍后再试"))
        }
    }


    /**
     * Only userId is logged. The token is sent but kept out of the log.
     */
    fun sendExperienceTime(userId: String, token: String, callback: HttpCallback<SendExperienceTimeResp>) {
        Logger.logParams("userId=$userId")
        userServiceApi.sendExperienceTime(userId = userId, token = token).enqueue(SendExperienceTimeCallback(callback))
    }

    /**
     * Handles the experience-time reply with the LoginCallback rules and produces a
     * SendExperienceTimeResp from an object msg. A plain-string msg still goes to onError.
     */
    class SendExperienceTimeCallback(val callback: HttpCallback<SendExperienceTimeResp>): Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            val body = response.body()
            Logger.logResult("${SendExperienceTimeResp::class.java.simpleName}=$body")
            if (body.isNullOrBlank()) {
                callback.onError(HttpException("网络连接失败，请稍后再试"))
                return
            }
            val httpResp = HttpResponse<SendExperienceTimeResp>()
            val jsonElement = try {
                JsonParser().parse(body)
            }
            catch (t: Throwable) {
                Logger.logError(t)
                callback.onError(HttpException("网络连接失败，请稍后再试"))
                return
            }
            val jsonObject = jsonElement.asJsonObject
            val codeElement = jsonObject.get("code")
            httpResp.code = codeElement.asInt
            val msgElement = jsonObject.get("msg")
            if (jsonElement.isJsonNull) {
                callback.onError(HttpException("网络连接失败，请稍后再试"))
            }
            else if (msgElement.isJsonPrimitive) {
                httpResp.msg = msgElement.asString
                callback.onError(HttpException(httpResp.msg ?: "null"))
            }
            else if (msgElement.isJsonObject) {
                val msgObject = msgElement.asJsonObject
                if (msgObject.get("errcode") != null && msgObject.get("errcode") !is JsonNull) {
                    val element = msgObject.get("errcode")
                    httpResp.errCode = element?.asInt ?: -1
                }
                if (msgObject.get("errmsg") != null && msgObject.get("errmsg") !is JsonNull) {
                    val element = msgObject.get("errmsg")
                    httpResp.errMsg = element?.asString
                }
                if (httpResp.errCode == 0) {
                    callback.onError(HttpException(httpResp.errMsg ?: "null"))
                }
                else {
                    // The whole msg object is deserialized, so any extra server fields that
                    // SendExperienceTimeResp lacks are ignored by Gson.
                    val respData = Gson().fromJson(msgObject, SendExperienceTimeResp::class.java)
                    respData.code = httpResp.code
                    respData.errCode = httpResp.errCode
                    respData.errMsg = httpResp.errMsg
                    callback.onSuccess(respData)
                    Logger.logResult(respData)
                }
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            Logger.logFailure(t)
            callback.onError(HttpException("网络连接失败，请稍后再试"))
        }
    }


    /**
     * Takes userId and token from a LoginResp, the type LoginCallback delivers. It adds the short
     * device id as machineCode and the given ip. Unlike login, no MAC address is sent.
     */
    fun tokenLogin(loginResp: LoginResp, ip: String, callback: HttpCallback<TokenLoginResp>) {
        val machineCode = DeviceInfo.getShortDeviceId()
        Logger.logParams("loginResp=$loginResp, ip=$ip, machineCode=$machineCode")
        userServiceApi.tokenLogin(userId = loginResp.userId, token = loginResp.token, machineCode = machineCode, ip = ip).enqueue(TokenLoginCallback(callback))
    }

    /**
     * Applies the LoginCallback rules to the token-login reply and yields a TokenLoginResp.
     */
    class TokenLoginCallback(val callback: HttpCallback<TokenLoginResp>): Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            val body = response.body()
            Logger.logResult("${TokenLoginResp::class.java.simpleName}=$body")
            if (body.isNullOrBlank()) {
                callback.onError(HttpException("网络连接失败，请稍后再试"))
                return
            }
            val httpResp = HttpResponse<TokenLoginResp>()
            val jsonElement = try {
                JsonParser().parse(body)
            }
            catch (t: Throwable) {
                Logger.logError(t)
                callback.onError(HttpException("网络连接失败，请稍后再试"))
                return
            }
            val jsonObject = jsonElement.asJsonObject
            val codeElement = jsonObject.get("code")
            httpResp.code = codeElement.asInt
            val msgElement = jsonObject.get("msg")
            if (jsonElement.isJsonNull) {
                callback.onError(HttpException("网络连接失败，请稍后再试"))
            }
            else if (msgElement.isJsonPrimitive) {
                httpResp.msg = msgElement.asString
                callback.onError(HttpException(httpResp.msg ?: "null"))
            }
            else if (msgElement.isJsonObject) {
                val msgObject = msgElement.asJsonObject
                if (msgObject.get("errcode") != null && msgObject.get("errcode") !is JsonNull) {
                    val element = msgObject.get("errcode")
                    httpResp.errCode = element?.asInt ?: -1
                }
                if (msgObject.get("errmsg") != null && msgObject.get("errmsg") !is JsonNull) {
                    val element = msgObject.get("errmsg")
                    httpResp.errMsg = element?.asString
                }
                if (httpResp.errCode == 0) {
                    callback.onError(HttpException(httpResp.errMsg ?: "null"))
                }
                else {
                    // The payload comes from msg, not from the envelope root. Fields placed beside
                    // code at the top level are therefore not seen.
                    val respData = Gson().fromJson(msgObject, TokenLoginResp::class.java)
                    respData.code = httpResp.code
                    respData.errCode = httpResp.errCode
                    respData.errMsg = httpResp.errMsg
                    callback.onSuccess(respData)
                    Logger.logResult(respData)
                }
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            Logger.logFailure(t)
            callback.onError(HttpException("网络连接失败，请稍后再试"))
        }
    }


    /**
     * The request takes no inputs, so logCall stands in for logParams. The reply is handled by
     * NotificationCallback.
     */
    fun getNotification(callback: HttpCallback<GetNotificationResp>) {
        Logger.logCall()
        userServiceApi.getNotification().enqueue(NotificationCallback(callback))
    }

    /**
     * Uses the same envelope rules as LoginCallback and produces a GetNotificationResp from an
     * object msg with a non-zero errcode.
     */
    class NotificationCallback(val callback: HttpCallback<GetNotificationResp>): Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            val body = response.body()
            Logger.logResult("${GetNotificationResp::class.java.simpleName}=$body")
            if (body.isNullOrBlank()) {
                callback.onError(HttpException("网络连接失败，请稍后再试"))
                return
            }
            val httpResp = HttpResponse<GetNotificationResp>()
            val jsonElement = try {
                JsonParser().parse(body)
            }
            catch (t: Throwable) {
                Logger.logError(t)
                callback.onError(HttpException("网络连接失败，请稍后再试"))
                return
            }
            val jsonObject = jsonElement.asJsonObject
            val codeElement = jsonObject.get("code")
            httpResp.code = codeElement.asInt
            val msgElement = jsonObject.get("msg")
            if (jsonElement.isJsonNull) {
                callback.onError(HttpException("网络连接失败，请稍后再试"))
            }
            else if (msgElement.isJsonPrimitive) {
                httpResp.msg = msgElement.asString
                callback.onError(HttpException(httpResp.msg ?: "null"))
            }
            else if (msgElement.isJsonObject) {
                val msgObject = msgElement.asJsonObject
                if (msgObject.get("errcode") != null && msgObject.get("errcode") !is JsonNull) {
                    val element = msgObject.get("errcode")
                    httpResp.errCode = element?.asInt ?: -1
                }
                if (msgObject.get("errmsg") != null && msgObject.get("errmsg") !is JsonNull) {
                    val element = msgObject.get("errmsg")
                    httpResp.errMsg = element?.asString
                }
                if (httpResp.errCode == 0) {
                    callback.onError(HttpException(httpResp.errMsg ?: "null"))
                }
                else {
                    // A fresh Gson instance is created for every successful reply, as in the other
                    // String callbacks.
                    val respData = Gson().fromJson(msgObject, GetNotificationResp::class.java)
                    respData.code = httpResp.code
                    respData.errCode = httpResp.errCode
                    respData.errMsg = httpResp.errMsg
                    callback.onSuccess(respData)
                    Logger.logResult(respData)
                }
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            Logger.logFailure(t)
            callback.onError(HttpException("网络连接失败，请稍后再试"))
        }
    }


    /**
     * Sends userId and token but logs only userId. The reply goes through UserInfoCallback.
     */
    fun getUserInfo(userId: String, token: String, callback: HttpCallback<GetUserInfoResp>) {
        Logger.logParams("userId=$userId")
        userServiceApi.getUserInfo(userId = userId, token = token).enqueue(UserInfoCallback(callback))
    }

    /**
     * Uses the same parsing as LoginCallback. It yields a GetUserInfoResp with the envelope's
     * code, errCode and errMsg copied in.
     */
    class UserInfoCallback(val callback: HttpCallback<GetUserInfoResp>): Callback<String> {
        override fun onResponse(call: Call<String>, response: Response<String>) {
            val body = response.body()
            Logger.logResult("${GetUserInfoResp::class.java.simpleName}=$body")
            if (body.isNullOrBlank()) {
                callback.onError(HttpException("网络连接失败，请稍后再试"))
                return
            }
            val httpResp = HttpResponse<GetUserInfoResp>()
            val jsonElement = try {
                JsonParser().parse(body)
            }
            catch (t: Throwable) {
                Logger.logError(t)
                callback.onError(HttpException("网络连接失败，请稍后再试"))
                return
            }
            val jsonObject = jsonElement.asJsonObject
            val codeElement = jsonObject.get("code")
            httpResp.code = codeElement.asInt
            val msgElement = jsonObject.get("msg")
            if (jsonElement.isJsonNull) {
                callback.onError(HttpException("网络连接失败，请稍后再试"))
            }
            else if (msgElement.isJsonPrimitive) {
                httpResp.msg = msgElement.asString
                callback.onError(HttpException(httpResp.msg ?: "null"))
            }
            else if (msgElement.isJsonObject) {
                val msgObject = msgElement.asJsonObject
                if (msgObject.get("errcode") != null && msgObject.get("errcode") !is JsonNull) {
                    val element = msgObject.get("errcode")
                    httpResp.errCode = element?.asInt ?: -1
                }
                if (msgObject.get("errmsg") != null && msgObject.get("errmsg") !is JsonNull) {
                    val element = msgObject.get("errmsg")
                    httpResp.errMsg = element?.asString
                }
                if (httpResp.errCode == 0) {
                    callback.onError(HttpException(httpResp.errMsg ?: "null"))
                }
                else {
                    // errCode and errMsg are overwritten after Gson runs, so the values copied
                    // from httpResp take precedence over anything Gson set in those fields.
                    val respData = Gson().fromJson(msgObject, GetUserInfoResp::class.java)
                    respData.code = httpResp.code
                    respData.errCode = httpResp.errCode
                    respData.errMsg = httpResp.errMsg
                    callback.onSuccess(respData)
                    Logger.logResult(respData)
                }
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            Logger.logFailure(t)
            callback.onError(HttpException("网络连接失败，请稍后再试"))
        }
    }


    /**
     * Takes nothing beyond the callback, so no user id or token is passed from here.
     */
    fun getUserCenterInfo(callback: HttpCallback<UserCenterResp>) {
        // Nothing is logged before enqueueing. Unlike the other calls, this one goes through
        // generalService.
        generalServiceApi.getUserCenter().enqueue(UserCenterCallback(callback))
    }

    /**
     * Receives HttpResponse2 already deserialized by the service's converter, so there is no
     * manual JSON handling. Only body.info ever reaches the caller.
     */
    class UserCenterCallback(val callback: HttpCallback<UserCenterResp>): Callback<HttpResponse2<UserCenterResp>> {
        override fun onResponse(call: Call<HttpResponse2<UserCenterResp>>, response: Response<HttpResponse2<UserCenterResp>>) {
            val body = response.body()
            // The body is logged before the null checks, so a null body is logged too.
            Logger.logResult(body)
            if (null == body) {
                // Errors here name the response type instead of using the fixed network message,
                // for example "UserCenterResp body is null".
                callback.onError(HttpException("${UserCenterResp::class.java.simpleName} body is null"))
            }
            else if (null == body.info) {
                callback.onError(HttpException("${UserCenterResp::class.java.simpleName} info is null"))
            }
            else {
                // info was null-checked by the branch above, and this !! relies on that check.
                callback.onSuccess(body.info!!)
            }
        }

        override fun onFailure(call: Call<HttpResponse2<UserCenterResp>>, t: Throwable) {
            // Here onError runs before the failure is logged, the reverse of the order in the
            // String callbacks.
            callback.onError(HttpException("网络连接失败，请稍后再试"))
            Logger.logFailure(t)
        }
    }
}
