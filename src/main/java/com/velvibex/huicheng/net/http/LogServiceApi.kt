/*
 * Retrofit endpoint posting a caller-built JSON body to the log service and decoding a
 * LogResponse.
 */
package com.velvibex.huicheng.net.http

import com.velvibex.huicheng.data.model.http.LogResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface LogServiceApi {
    @POST("tp2cn")
    @Headers("Content-Type: application/json")
    fun uploadLog(@Body body: RequestBody): Call<LogResponse>
}
