package com.velvibex.huicheng

import android.view.View
import com.velvibex.huicheng.data.repo.NodeServerRepository
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.ui.login.LoginActivity
import com.velvibex.huicheng.ui.tp.TpViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The checks before accelerating: login, blocked area 86 and its white area codes, VIP channel. */
@RunWith(RobolectricTestRunner::class)
class AccelerateRulesTest {
    @Test
    fun loginAreaAndVipChecksComeFirst() {
        Backend.countryCode = 86
        val main = launchToMain()
        val tpMain = main.findViewById<View>(R.id.tp_main)
        tpMain.click()
        assertTrue(Host.top is LoginActivity)
        Host.top.finish()
        Host.settle()

        loginAs()
        assertTrue(Host.waitUntil { NodeServerRepository.getClientInfo() != null })
        tpMain.click()
        assertEquals("当前地区暂不支持加速", toast())
        val viewModel = TpViewModel()
        assertTrue(viewModel.isForbid())
        Backend.whiteAreaCode = "852/86"
        UserRepository.getUserInfo()
        assertTrue(Host.waitUntil { UserRepository.userInfo?.whiteAreaCode == "852/86" })
        assertFalse(viewModel.isForbid())

        // The VIP channel without VIP: a never-VIP account is offered experience time, once.
        main.findViewById<View>(R.id.vip_channel).click()
        tpMain.click()
        val offer = latestDialog()!!
        offer.findViewById<View>(R.id.get_vip).click()
        assertTrue(Host.waitUntil { UserRepository.userInfo?.isVip == 1 })
        assertTrue(Backend.accounts.values.single().experienceUsed)
    }
}
