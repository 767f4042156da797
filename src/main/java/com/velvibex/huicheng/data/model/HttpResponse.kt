package com.velvibex.huicheng.data.model

/**
 * Envelope fields every http response carries: code from the root object, errCode and errMsg
 * from the msg object.
 */
open class HttpResponse<T> {
    var code: Int = 0
    var msg: String? = null
    var errCode: Int = -1
    var errMsg: String? = null
}
