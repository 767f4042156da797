/*
 * Keeps one LocalDnsServer for each Interface implementer, bound to loopback port 4321. The
 * WeakHashMap drops an entry once its implementer is garbage collected.
 */
package com.velvibex.huicheng.net.dns

import java.net.InetSocketAddress
import java.util.WeakHashMap
import kotlinx.coroutines.CoroutineScope

object LocalDnsService {
    private val servers = WeakHashMap<Interface, LocalDnsServer>()

    interface Interface {
        suspend fun startProcesses(dnsServer: String, whiteList: List<String>) {
            val server =
                LocalDnsServer(dnsServer, whiteList)
            // A second call overwrites the entry, so only the latest server can be reached by
            // killProcesses.
            servers[this] = server
            server.start(InetSocketAddress("127.0.0.1", 4321))
        }

        fun killProcesses(scope: CoroutineScope) {
            val server = servers.remove(this)
            if (server != null) {
                server.stop(scope)
            }
        }
    }
}
