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
        @Query("technology") technology: String, @Query("imsi") imsi: String, @Query("ip") ip: String,
        @Query("code") code: String, @Query("reg_source") reg_source: String, @Query("region") region: String
    ): Call<String>

    @GET("user/verify_code")
    fun getVerifyCode(
        @Query("name") name: String, @Query("reg_source") reg_source: String, @Query("code") code: String
    ): Call<String>

    @GET("user/experience_time")
    fun sendExperienceTime(@Query("user_id") user_id: String, @Query("secret_hash") secret_hash: String): Call<String>

    @GET("user/token_login")
    fun tokenLogin(
        @Query("libPhysicPhys") libPhysicPhys: Any, @Query("strTechnology") strTechnology: String?,
        @Query("code") code: String, @Query("group_code") group_code: String
    ): Call<String>

    @GET("user/notification")
    fun getNotification(): Call<String>

    @GET("user/info")
    fun getUserInfo(@Query("libPhysicPhys") libPhysicPhys: Any, @Query("strTechnology") strTechnology: String): Call<String>

    @GET("user/report_init")
    fun reportInitInfo(@Query("unique_id") uniqueId: String): Call<String>
}
