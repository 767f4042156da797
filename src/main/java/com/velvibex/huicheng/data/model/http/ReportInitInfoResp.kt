package com.velvibex.huicheng.data.model.http

import com.velvibex.huicheng.data.model.HttpResponse

class ReportInitInfoResp : HttpResponse<ReportInitInfoResp>() {
    var tgyid: String? = null
}
