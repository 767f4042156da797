/*
 * Requests the initialization config and reports a device unique id over Retrofit. Each
 * asynchronous reply reaches an HttpCallback through a private Callback class. The config call
 * gets a typed wrapper and succeeds only when both the body and its info are present. The report
 * call receives a raw string, which its callback parses by hand with Gson's JsonParser, reading
 * code and msg and turning an object-valued msg into a ReportInitInfoResp. Transport failures on
 * either call surface as a generic network message and are logged as warnings.
 */
package com.velvibex.huicheng.data.source.remote

import com.google.gson.Gson
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.velvibex.huicheng.data.model.HttpResponse
import com.velvibex.huicheng.data.model.HttpResponse2
import com.velvibex.huicheng.data.model.http.InitConfigResp
import com.velvibex.huicheng.data.model.http.ReportInitInfoResp
import com.velvibex.huicheng.data.source.HttpDataSource
import com.velvibex.huicheng.net.http.HttpCallback
import com.velvibex.huicheng.net.http.HttpException
import com.velvibex.huicheng.net.http.RetrofitManager
import com.velvibex.huicheng.util.log
import com.velvibex.huicheng.util.logError
import com.velvibex.huicheng.util.logObject
import com.velvibex.huicheng.util.logWarning
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 初始化数据远程源
 */
class InitRemoteDataSource : HttpDataSource() {

    /**
     * Both service fields are fetched from RetrofitManager once, when the instance is constructed.
     */
    private val userServiceApi = RetrofitManager.getUserService()

    private val generalServiceApi = RetrofitManager.getGeneralService()

    fun requestInitConfig(callback: HttpCallback<InitConfigResp>) {
        // enqueue is asynchronous; the result arrives later through InitConfigCallback.
        generalServiceApi.getInitConfig().enqueue(InitConfigCallback(callback))
    }

    fun reportInitInfo(uniqueId: String, callback: HttpCallback<ReportInitInfoResp>) {
        log("uniqueId=${uniqueId}")
        userServiceApi.reportInitInfo(uniqueId).enqueue(ReportInitInfoCallback(callback))
    }

    private class InitConfigCallback(
        private val callback: HttpCallback<InitConfigResp>
    ) : Callback<HttpResponse2<InitConfigResp>> {

        override fun onResponse(
            call: Call<HttpResponse2<InitConfigResp>>,
            response: Response<HttpResponse2<InitConfigResp>>
        ) {
            // Retrofit leaves body() null for non-2xx replies, so that case becomes an error
            // instead of a crash.
            val body = response.body().logObject()
            if (body == null) {
                callback.onError(HttpException("${InitConfigResp::class.java.simpleName} body is null"))
                return
            }

            if (body.info == null) {
                callback.onError(HttpException("${InitConfigResp::class.java.simpleName} info is null"))
                return
            }

            // info was checked just above, so the assertion does not throw on this path.
            callback.onSuccess(body.info!!)
        }

        override fun onFailure(
            call: Call<HttpResponse2<InitConfigResp>>,
            t: Throwable
        ) {
            // The user sees a fixed retry message; the real cause goes only to the log.
            callback.onError(HttpException("网络连接失败，请稍后再试"))
            t.logWarning()
        }

    }

    private class ReportInitInfoCallback(
        private val callback: HttpCallback<ReportInitInfoResp>
    ) : Callback<String> {

        override fun onResponse(call: Call<String>, response: Response<String>) {
            // The service returns the body as a raw String; everything below parses it manually.
            val body = response.body()
            "${ReportInitInfoResp::class.java.simpleName}=${body}".logObject()

            // A null or whitespace-only body is treated like a network failure.
            if (body == null || body.isBlank()) {
                callback.onError(HttpException("网络连接失败，请稍后再试"))
                return
            }

            val httpResponse = HttpResponse<ReportInitInfoResp>()
            // try is used as an expression: it yields the parsed tree, or else the catch reports
            // the error and returns from onResponse.
            val rootElement = try {
                JsonParser().parse(body)
            } catch (e: Throwable) {
                e.logError()
                // body不是有效的json格式时解析会抛出异常
                callback.onError(HttpException("网络连接失败，请稍后再试"))
                return
            }

            val rootObj = rootElement.asJsonObject
            val codeElement = rootObj.get("code")
            // code is stored before msg is inspected so that it can be copied onto the final
            // result.
            httpResponse.code = codeElement.asInt
            val msgElement = rootObj.get("msg")

            if (rootElement.isJsonNull) {
                callback.onError(HttpException("网络连接失败，请稍后再试"))
                return
            }

            // A string msg is treated as a failure message; for example, {"code":0,"msg":"denied"}
            // ends in onError("denied").
            if (msgElement.isJsonPrimitive) {
                httpResponse.msg = msgElement.asString

                callback.onError(HttpException(httpResponse.msg ?: "null"))
            } else if (msgElement.isJsonObject) {
                // 响应数据是json格式
                val msgObject = msgElement.asJsonObject
                val errCode = msgObject.get("errcode")
                // errcode and errmsg are copied only when present and not JsonNull; otherwise
                // httpResponse keeps its own values.
                if (errCode != null && errCode !is JsonNull) {
                    httpResponse.errCode = errCode?.asInt ?: -1
                }
                val errMsg = msgObject.get("errmsg")
                if (errMsg != null && errMsg !is JsonNull) {
                    httpResponse.errMsg = errMsg?.asString
                }

                if (httpResponse.errCode == 0) {
                    callback.onError(HttpException(httpResponse.errMsg ?: "null"))
                    return
                }

                val gson = Gson()
                // Gson maps the whole msg object onto ReportInitInfoResp, and then the wrapper's
                // code, errCode and errMsg are copied onto it.
                val respData = gson.fromJson(msgObject, ReportInitInfoResp::class.java)
                respData.code = httpResponse.code
                respData.errCode = httpResponse.errCode
                respData.errMsg = httpResponse.errMsg

                callback.onSuccess(respData)
                // Logging runs after the callback, so it shows the object as the callback left it.
                respData.logObject()
            }
        }

        override fun onFailure(call: Call<String>, t: Throwable) {
            callback.onError(HttpException("网络连接失败，请稍后再试"))
            t.logWarning()
        }

    }

}
