package com.velvibex.huicheng.data.model.http

import com.velvibex.huicheng.data.model.HttpResponse

/**
 * Links of the mine tab.
 */
class UserCenterResp : HttpResponse<UserCenterResp>() {
    var vipPurchase: String? = null
    var purchaseOrder: String? = null
    var exchangeCode: String? = null
    var supportPlatform: String? = null
    var messageAnnouncement: String? = null
    var qqGroupSchema: String? = null
}
