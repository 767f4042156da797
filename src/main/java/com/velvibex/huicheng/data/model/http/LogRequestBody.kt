package com.velvibex.huicheng.data.model.http

/**
 * The uploaded log with the device it came from.
 */
class LogRequestBody {
    var appVersion: String? = null
    var mac: String? = null
    var osType: String? = null
    var osVersion: String? = null
    var manufacturer: String? = null
    var model: String? = null
    var userName: String? = null
    var deviceIp: String? = null
    var logMsg: String? = null
}
