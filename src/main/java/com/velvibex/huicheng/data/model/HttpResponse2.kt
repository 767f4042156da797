package com.velvibex.huicheng.data.model

/**
 * Envelope of the general (client.php) responses: the payload sits under info.
 */
class HttpResponse2<T> {
    var info: T? = null
}
