package com.velvibex.huicheng.data.model.http

import com.velvibex.huicheng.data.model.HttpResponse

class GetNotificationResp : HttpResponse<GetNotificationResp>() {
    var notificationList: List<Notification>? = null

    class Notification {
        var msgTitle: String? = null
    }
}
