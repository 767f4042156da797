package com.velvibex.huicheng.net.http

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The user server's calls. Each answers the raw envelope text, {"code":..,"msg":..}, which
 * UserRemoteDataSource and InitRemoteDataSource parse themselves.
 */
interface UserServiceApi {
    @GET("user/login")
    fun login(
        @Query("technology") verifyCode: String, @Query("imsi") mac: String, @Query("ip") ip: String,
        @Query("code") machineCode: String, @Query("reg_source") phone: String, @Query("region") area: String
    ): Call<String>

    @GET("user/verify_code")
    fun getVerifyCode(
        @Query("name") phone: String, @Query("reg_source") regSource: String, @Query("code") area: String
    ): Call<String>

    @GET("user/experience_time")
    fun sendExperienceTime(@Query("user_id") userId: String, @Query("secret_hash") token: String): Call<String>

    @GET("user/token_login")
    fun tokenLogin(
        @Query("libPhysicPhys") userId: Any, @Query("strTechnology") token: String?,
        @Query("code") machineCode: String, @Query("group_code") ip: String
    ): Call<String>

    @GET("user/notification")
    fun getNotification(): Call<String>

    @GET("user/info")
    fun getUserInfo(@Query("libPhysicPhys") userId: Any, @Query("strTechnology") token: String): Call<String>

    @GET("user/report_init")
    fun reportInitInfo(@Query("unique_id") uniqueId: String): Call<String>
}
