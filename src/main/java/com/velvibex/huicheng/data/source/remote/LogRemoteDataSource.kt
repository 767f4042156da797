/*
 * Uploads a log message to the log service as a JSON body. The body combines the caller's text,
 * user name and IP with the app version, the MAC address and Android build details. The reply is
 * delivered asynchronously to an HttpCallback through LogCallback. LogCallback treats a missing
 * body as an error and any transport failure as a generic network error.
 */
package com.velvibex.huicheng.data.source.remote

import android.os.Build
import com.velvibex.huicheng.data.model.http.LogRequestBody
import com.velvibex.huicheng.data.model.http.LogResponse
import com.velvibex.huicheng.data.source.HttpDataSource
import com.velvibex.huicheng.net.http.HttpCallback
import com.velvibex.huicheng.net.http.HttpException
import com.velvibex.huicheng.net.http.RetrofitManager
import com.velvibex.huicheng.util.AppUtils
import com.velvibex.huicheng.util.DeviceInfo
import com.velvibex.huicheng.util.logObject
import com.velvibex.huicheng.util.logWarning
import com.velvibex.huicheng.util.toJson
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 日志数据远程源
 */
class LogRemoteDataSource : HttpDataSource() {

    private val logServiceApi = RetrofitManager.getLogService()

    fun uploadLog(
        msg: String,
        userName: String?,
        ip: String?,
        callback: HttpCallback<LogResponse>
    ) {
        // Device fields are read at call time, so each upload carries the current app version and
        // build details.
        val requestBody: LogRequestBody = LogRequestBody().apply {
            appVersion = AppUtils.instance.getAppVersion()
            mac = DeviceInfo.getMacAddressNoColons()
            osType = "Android"
            osVersion = Build.VERSION.RELEASE
            manufacturer = Build.MANUFACTURER
            model = Build.MODEL
            this.userName = userName
            deviceIp = ip
            logMsg = msg
        }

        val json = MediaType.parse("application/json")
        // The request is serialized by hand with toJson and wrapped as an application/json
        // RequestBody.
        val body = RequestBody.create(json, requestBody.toJson())
        logServiceApi.uploadLog(body).enqueue(LogCallback(callback))
    }

    private class LogCallback(private val callback: HttpCallback<LogResponse>) : Callback<LogResponse> {

        override fun onResponse(call: Call<LogResponse>, response: Response<LogResponse>) {
            val body = response.body().logObject()
            // A null body, as with a non-2xx reply, is reported as an error named after
            // LogResponse.
            if (body == null) {
                callback.onError(HttpException("${LogResponse::class.java.simpleName} is null"))
                return
            }

            callback.onSuccess(body)
        }

        override fun onFailure(call: Call<LogResponse>, t: Throwable) {
            callback.onError(HttpException("网络连接失败，请稍后再试"))
            t.logWarning()
        }

    }

}
