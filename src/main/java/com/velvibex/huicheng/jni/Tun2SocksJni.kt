/*
 * Bridges the native tun2socks library, which Kotlin starts with an argument array and stops.
 * checkIp maps an ip back to a key of IpTable's map, and reportIp passes an ip and type to
 * whatever reportListener is set.
 */
package com.velvibex.huicheng.jni

import com.velvibex.huicheng.net.dns.IpTable
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.Logger

object Tun2SocksJni {

    /**
     * While this is null, reportIp drops reports silently.
     */
    var reportListener: ((String, Int) -> Unit)? = null

    init {
        System.loadLibrary("tun2socks")
    }

    // Returns the first key mapped to this ip, or "keepIp" when there is none
    fun checkIp(ip: String): String {
        val table = IpTable.getIpMap()
        val filtered = mutableMapOf<String, String>()
        table.forEach { item ->
            if (item.value == ip) {
                filtered[item.key] = item.value
            }
        }
        if (filtered.isNotEmpty()) {
            // mutableMapOf keeps insertion order, so the first key follows the table's own
            // iteration order when several keys share the ip.
            val realIp = filtered.keys.first()
            if (AppBuildInfo.debugMode) Logger.log("real ip=$realIp")
            return realIp
        }
        return "keepIp"
    }

    fun reportIp(ip: String, type: Int) {
        reportListener?.invoke(ip, type)
    }

    external fun runTun2Socks(cmd: Array<String>)
    external fun stopTun2Socks()


}
