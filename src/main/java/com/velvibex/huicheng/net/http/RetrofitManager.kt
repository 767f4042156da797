/*
 * Holds three lazily built Retrofit instances, one per backend base URL, and hands out service
 * proxies from them. Each instance gets its own OkHttpClient from buildClient. The user and
 * general clients add the common query parameters; the log client does not.
 */
package com.velvibex.huicheng.net.http

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import com.velvibex.huicheng.util.AppBuildInfo
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitManager {

    /**
     * Every UserServiceApi call answers a String, read through the scalars converter.
     */
    private val userRetrofit by lazy {
        val builder = Retrofit.Builder()
        builder.baseUrl(AppBuildInfo.userBaseUrl)
        builder.client(buildClient(true))
        builder.addConverterFactory(ScalarsConverterFactory.create())
        builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        builder.build()
    }

    /**
     * No call adapter is registered, so GeneralServiceApi methods must return a plain Call;
     * responses are parsed with Gson.
     */
    private val generalRetrofit by lazy {
        val builder = Retrofit.Builder()
        builder.baseUrl(AppBuildInfo.generalBaseUrl)
        builder.client(buildClient(true))
        builder.addConverterFactory(GsonConverterFactory.create())
        builder.build()
    }

    private val logRetrofit by lazy {
        val builder = Retrofit.Builder()
        builder.baseUrl(AppBuildInfo.logBaseUrl)
        builder.client(buildClient(false))
        builder.addConverterFactory(GsonConverterFactory.create())
        builder.build()
    }

    private fun buildClient(isAddParam: Boolean): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // The 5000 ms limit applies separately to connect, read and write, and a phase that runs
        // past it fails with an IOException.
        val ms: Long = 5000
        builder.connectTimeout(ms, TimeUnit.MILLISECONDS)
        builder.readTimeout(ms, TimeUnit.MILLISECONDS)
        builder.writeTimeout(ms, TimeUnit.MILLISECONDS)
        builder.addInterceptor(HttpBaseParamsInterceptor(isAddParam))
        return builder.build()
    }

    /**
     * Each call creates a new proxy, while the Retrofit instance and its client stay shared.
     */
    fun getUserService(): UserServiceApi = userRetrofit.create(UserServiceApi::class.java)

    fun getGeneralService() = generalRetrofit.create(GeneralServiceApi::class.java)

    fun getLogService() = logRetrofit.create(LogServiceApi::class.java)
}
