package com.velvibex.huicheng

import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.host.ShadowVpnServiceBuilder
import com.velvibex.huicheng.jni.Tun2SocksJni
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.xbill.DNS.ARecord
import org.xbill.DNS.Lookup
import org.xbill.DNS.Record
import org.xbill.DNS.SimpleResolver
import org.xbill.DNS.Type

/** Job 6 with strategy 2: routes to the resolved game hosts, wildcard names through the local DNS server. */
@RunWith(RobolectricTestRunner::class)
class AccelerateDomainTest {
    @Test
    fun domainStrategyRoutesGameHostsAndAnswersWildcards() {
        Backend.proxyStrategy = 2 to 3
        val main = launchReadyToAccelerate()
        accelerate(main)

        val builder = ShadowVpnServiceBuilder.last!!
        assertEquals(listOf("198.18.0.0/15", "10.10.0.1/32"), builder.routes)
        assertEquals(listOf("com.velvibex.huicheng"), builder.disallowedApps)

        val local = SimpleResolver("127.0.0.1").apply { port = 4321 }
        var answer: Array<Record>? = null
        // Caching is turned off, so each retry inside waitUntil sends a fresh query to the server.
        assertTrue(Host.waitUntil { answer = Lookup("www.cdn.game.example", Type.A).apply { setResolver(local); setCache(null) }.run(); answer != null })
        val handedOut = (answer!!.single() as ARecord).address.hostAddress!!
        assertTrue(handedOut.startsWith("198.18."))
        assertEquals("10.10.0.2", Tun2SocksJni.checkIp(handedOut))
        assertEquals("keepIp", Tun2SocksJni.checkIp("10.10.0.9"))
    }
}
