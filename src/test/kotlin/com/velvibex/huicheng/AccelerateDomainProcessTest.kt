package com.velvibex.huicheng

import android.view.View
import android.widget.TextView
import com.velvibex.huicheng.data.model.http.InitConfigResp
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.host.ShadowVpnServiceBuilder
import com.velvibex.huicheng.service.ServiceMessenger
import com.velvibex.huicheng.service.Tp2cnService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 6 with strategy 4, domain and process: only the game's apps go through the tunnel; a strategy out of range fails. */
@RunWith(RobolectricTestRunner::class)
class AccelerateDomainProcessTest {
    @Test
    fun domainAndProcessStrategyAllowsOnlyTheGame() {
        Backend.proxyStrategy = 4 to 3
        val main = launchReadyToAccelerate()
        accelerate(main)
        val builder = ShadowVpnServiceBuilder.last!!
        assertEquals(listOf("com.game.example"), builder.allowedApps)
        assertEquals(emptyList<String>(), builder.disallowedApps)
        assertEquals(listOf("198.18.0.0/15", "10.10.0.1/32"), builder.routes)

        // Stopped, then started with a strategy the service does not know: no tunnel, an error.
        main.findViewById<View>(R.id.tp_main).click()
        assertTrue(Host.waitUntil { Host.advance(300); Host.service(Tp2cnService::class.java) == null })
        ServiceMessenger.Main.syncMainData(vpnStrategy = InitConfigResp.DbServer.ProxyStrategy().apply { free = 5 })
        main.findViewById<View>(R.id.tp_main).click()
        assertTrue(Host.waitUntil(20000) {
            Host.advance(100)
            latestDialog()?.findViewById<TextView>(R.id.failure_text)?.text == "程序出现异常，请重试或者联系客服"
        })
        assertEquals(builder, ShadowVpnServiceBuilder.last)
    }
}
