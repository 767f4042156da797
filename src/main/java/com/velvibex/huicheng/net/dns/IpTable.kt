package com.velvibex.huicheng.net.dns

import java.util.concurrent.ConcurrentHashMap

/**
 * Real addresses of white-listed names against the addresses LocalDnsServer handed out for them,
 * taken from 198.18.0.0/15, the range the domain strategy routes into the tunnel.
 */
class IpTable {
    companion object {
        private val ipMap = ConcurrentHashMap<String, String>()
        private var next = 1

        fun getIpMap(): Map<String, String> = ipMap

        /** The handed-out address for [realIp]; the same real address keeps its handed-out one. */
        @Synchronized
        fun handOut(realIp: String): String = ipMap.getOrPut(realIp) {
            val n = next++
            "198.${18 + (n shr 16 and 1)}.${n shr 8 and 0xff}.${n and 0xff}"
        }
    }
}
