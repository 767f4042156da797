package com.velvibex.huicheng

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.view.View
import com.velvibex.huicheng.data.repo.NodeServerRepository
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.host.ShadowVpnServiceBuilder
import com.velvibex.huicheng.service.Tp2cnService
import com.velvibex.huicheng.ui.tp.TpStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowVpnService

/** Job 6 (and the VPN service of job 12): accelerate from the tp tab, through the node, and stop. */
@RunWith(RobolectricTestRunner::class)
class AccelerateTest {
    @Test
    fun acceleratesThroughTheNodeAndStops() {
        val main = launchReadyToAccelerate()
        val tpMain = main.findViewById<View>(R.id.tp_main)

        // The VPN consent is asked first; the user allows it.
        tpMain.click()
        val consent = Host.systemIntents.single()
        shadowOf(main).receiveResult(consent, Activity.RESULT_OK, null)
        assertTrue(Host.waitUntil(20000) { Host.advance(100); tpViewModel(main).status.value == TpStatus.Success })

        val service = Host.service(Tp2cnService::class.java)!!
        // The system's VPN binding gets the platform's binder, not the app's messenger.
        assertNotSame(service.onBind(Intent(Tp2cnService.BIND)), service.onBind(Intent(VpnService.SERVICE_INTERFACE)))
        assertEquals(listOf("com.velvibex.huicheng"), ShadowVpnServiceBuilder.last!!.disallowedApps)
        assertEquals(listOf("0.0.0.0/0"), ShadowVpnServiceBuilder.last!!.routes)
        Host.advance(3000)
        assertTrue(shadowOf(service).lastForegroundNotification != null)
        Thread.sleep(1200)
        assertTrue(Host.waitUntil { main.findViewById<android.widget.TextView>(R.id.tp_title).text.startsWith("已加速 00:00:0") })

        tpMain.click()
        Host.advance(500)
        assertEquals(TpStatus.Initial(), tpViewModel(main).status.value)
        assertEquals(listOf(0), Host.exits)
        assertEquals(null, Host.service(Tp2cnService::class.java))

        // The granted node leaves the db server's list: at the next refresh it is no longer picked.
        val granted = NodeServerRepository.selectedNode!!.id
        Backend.nodes.removeIf { it.id == granted }
        Host.advance(300_000)
        assertTrue(Host.waitUntil { Host.advance(1000); NodeServerRepository.getNodeServerList()!!.nodeList.none { it.id == granted } })
        assertEquals(null, NodeServerRepository.selectedNode)
    }
}
