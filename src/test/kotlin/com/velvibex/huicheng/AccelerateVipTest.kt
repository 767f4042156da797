package com.velvibex.huicheng

import android.view.View
import com.velvibex.huicheng.data.repo.NodeServerRepository
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.host.ShadowVpnServiceBuilder
import com.velvibex.huicheng.ui.tp.TpStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 6 on the VIP channel: a VIP node, the process strategy, and VIP expiry stopping the session. */
@RunWith(RobolectricTestRunner::class)
class AccelerateVipTest {
    @Test
    fun vipChannelUsesVipNodeAndStopsWhenVipExpires() {
        // An app of the list that the phone lacks is left out.
        Backend.appPackageName = listOf("com.game.example", "com.game.absent")
        val main = launchReadyToAccelerate()
        // Paid by the test alone, for a few seconds.
        Backend.accounts.values.single().vipEnd = System.currentTimeMillis() + 4000
        UserRepository.getUserInfo()
        assertTrue(Host.waitUntil { UserRepository.userInfo?.isVip == 2 })
        val viewModel = tpViewModel(main)

        main.findViewById<View>(R.id.vip_channel).click()
        assertEquals(false to true, viewModel.channelStatus.value)
        accelerate(main)
        assertEquals(3, NodeServerRepository.selectedNode!!.id)
        assertEquals(listOf("com.game.example"), ShadowVpnServiceBuilder.last!!.allowedApps)
        assertEquals(listOf("0.0.0.0/0"), ShadowVpnServiceBuilder.last!!.routes)

        Thread.sleep(4000)
        Host.advance(6000)
        assertTrue(Host.waitUntil { Host.advance(500); viewModel.status.value is TpStatus.Initial })
        // The VIP channel stays chosen; only its VIP mark is gone.
        assertEquals(false to false, viewModel.channelStatus.value)
    }
}
