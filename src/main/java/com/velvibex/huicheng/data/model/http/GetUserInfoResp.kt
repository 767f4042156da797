package com.velvibex.huicheng.data.model.http

import com.velvibex.huicheng.data.model.HttpResponse

/**
 * isVip is 2 for a VIP account; the times are "yyyy-MM-dd HH:mm:ss"; whiteAreaCode is "86/852".
 */
class GetUserInfoResp : HttpResponse<GetUserInfoResp>() {
    var isVip: Int = 0
    var nowTime: String? = null
    var endTime: String? = null
    var whiteAreaCode: String? = null
}
