package com.velvibex.huicheng.net.probe

import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.toJson

/**
 * Reports which app (by pid) reached which ip through the tunnel, with the app info synced from
 * the main process; the line reaches the uploaded log through Logger.
 */
class InfoReporter(private val appInfo: AppInfo?) {
    fun report(ip: String, pid: Int) {
        Logger.info("report ip=$ip, pid=$pid, appInfo=${appInfo.toJson()}")
    }
}
