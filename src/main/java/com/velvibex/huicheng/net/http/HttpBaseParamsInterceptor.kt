/*
 * OkHttp interceptor that rebuilds each outgoing request, adding device and app version query
 * parameters when isAddParam is set. It logs the final URL in debug builds, then passes the
 * request down the chain.
 */
package com.velvibex.huicheng.net.http

import android.os.Build
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.AppUtils
import com.velvibex.huicheng.util.Logger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Appends the common device and app query parameters to every request URL.
 */
class HttpBaseParamsInterceptor(private val isAddParam: Boolean) : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder: Request.Builder = originalRequest.newBuilder()
        val urlBuilder = originalRequest.url().newBuilder()
        // With isAddParam false the URL is rebuilt unchanged. addQueryParameter appends rather
        // than replaces, so a key already in the URL ends up twice.
        if (isAddParam && paramsMap.isNotEmpty()) {
            for ((key, value) in paramsMap) {
                urlBuilder.addQueryParameter(key, value)
            }
        }
        val url = urlBuilder.build()
        if (AppBuildInfo.debugMode) {
            Logger.log("intercept utl=${url.url().toURI()}")
        }
        requestBuilder.url(url)

        //可以在这里添加header
        val newRequest = requestBuilder.build()
        return chain.proceed(newRequest)
    }

    /**
     * Built once per interceptor on the first intercept, so the values read then are reused for
     * every later request.
     */
    private val paramsMap by lazy {
        mapOf(
            "manufacturer" to Build.MANUFACTURER,
            "model" to Build.MODEL,
            "os_type" to "android",
            "os_version" to Build.VERSION.RELEASE,
            "app_version" to AppUtils.getAppVersion()
        )
    }
}
