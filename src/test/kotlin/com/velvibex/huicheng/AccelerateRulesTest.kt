package com.velvibex.huicheng

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvibex.huicheng.data.repo.NodeServerRepository
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.ui.MainActivity
import com.velvibex.huicheng.ui.dialog.VipExperienceTimeDialog
import com.velvibex.huicheng.ui.login.LoginActivity
import com.velvibex.huicheng.ui.tp.TpStatus
import com.velvibex.huicheng.ui.tp.TpViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The checks before accelerating: login, blocked area 86 and its white area codes, VIP line and channel. */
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
        assertTrue(Host.waitUntil { Host.advance(1000); NodeServerRepository.getNodeServerList() != null })
        tpMain.click()
        assertEquals("当前地区暂不支持加速", toast())
        val viewModel = TpViewModel()
        assertTrue(viewModel.isForbid())
        Backend.whiteAreaCode = "852/86"
        UserRepository.getUserInfo()
        assertTrue(Host.waitUntil { UserRepository.userInfo?.whiteAreaCode == "852/86" })
        assertFalse(viewModel.isForbid())

        // A VIP line picked on the free channel needs VIP too: the offer, and nothing starts.
        pickLine(main, "台湾专线")
        tpMain.click()
        (latestDialog() as VipExperienceTimeDialog).findViewById<View>(R.id.close_btn).click()
        assertTrue(tpViewModel(main).status.value is TpStatus.Initial)
        assertTrue(Host.systemIntents.isEmpty())
        // A free line goes on to the VPN consent.
        pickLine(main, "香港一线")
        tpMain.click()
        assertEquals(1, Host.systemIntents.size)

        // The VIP channel without VIP: a never-VIP account is offered experience time, once.
        main.findViewById<View>(R.id.vip_channel).click()
        tpMain.click()
        val offer = latestDialog()!!
        offer.findViewById<View>(R.id.get_vip).click()
        assertTrue(Host.waitUntil { UserRepository.userInfo?.isVip == 1 })
        assertTrue(Backend.accounts.values.single().experienceUsed)
    }

    /** Turns auto mode off by tapping the line named [name] on the line page, then goes back. */
    private fun pickLine(main: MainActivity, name: String) {
        main.findViewById<View>(R.id.switch_line).click()
        val list = Host.top.findViewById<RecyclerView>(R.id.line_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        (0 until list.childCount).map { list.getChildAt(it) }.single { it.findViewById<TextView>(R.id.node_server_name).text == name }.click()
        Host.top.findViewById<View>(R.id.back).click()
    }
}
