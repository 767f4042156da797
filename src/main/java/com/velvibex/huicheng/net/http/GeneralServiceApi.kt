/*
 * Retrofit GET endpoints on client.php, chosen by the type query value; each returns an unexecuted
 * Call of an HttpResponse2-wrapped payload.
 */
package com.velvibex.huicheng.net.http

import com.velvibex.huicheng.data.model.HttpResponse2
import com.velvibex.huicheng.data.model.http.InitConfigResp
import com.velvibex.huicheng.data.model.http.UserCenterResp
import retrofit2.Call
import retrofit2.http.GET

interface GeneralServiceApi {

    @GET("client.php?type=ucenter")
    fun getUserCenter(): Call<HttpResponse2<UserCenterResp>>

    @GET("client.php?type=start")
    fun getInitConfig(): Call<HttpResponse2<InitConfigResp>>
}
