package com.velvibex.huicheng.data.model.http

import com.velvibex.huicheng.data.model.HttpResponse

/**
 * Answer of the log server; it declares no fields beyond HttpResponse.
 */
class LogResponse : HttpResponse<LogResponse>()
