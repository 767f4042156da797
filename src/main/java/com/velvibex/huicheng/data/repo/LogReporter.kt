/*
 * Uploads a log message through one shared LogRemoteDataSource, attaching the logged-in username
 * and the client IP from NodeServerRepository, either of which may be null. It also holds a
 * TpStatus logger that counts as set once it is replaced by anything other than TpStatus.Initial.
 */
package com.velvibex.huicheng.data.repo

import com.velvibex.huicheng.data.model.http.LogResponse
import com.velvibex.huicheng.data.source.remote.LogRemoteDataSource
import com.velvibex.huicheng.net.http.HttpCallback
import com.velvibex.huicheng.ui.tp.TpStatus

object LogReporter {

    private val logSender = LogRemoteDataSource()

    private var logger: TpStatus = TpStatus.Initial()

    /**
     * 设置日志输出的对象
     */
    fun setLogger(logger: TpStatus) {
        this.logger = logger
    }

    fun isLoggerSet(): Boolean {
        return this.logger !is TpStatus.Initial
    }

    /**
     * 上报日志
     * @param msg 消息
     * @param callback 回调
     */
    fun sendLog(msg: String, callback: HttpCallback<LogResponse>) {
        val username = UserRepository.loginResp?.username
        val ip = NodeServerRepository.getClientInfo()?.ip
        logSender.uploadLog(msg, username, ip, callback)

    }
}
