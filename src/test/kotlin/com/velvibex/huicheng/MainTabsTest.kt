/*
 * Checks the bottom tab bar built from the backend's configuration, and the rules
 * InitRepository.setMainTab applies to a tab list. The first test adds two web tabs on the backend
 * and waits for four tabs in the bar. It then clicks the web tabs and reads the url argument of
 * the one visible WebFragment. The second test feeds tab lists in directly and reads mainTabs.
 */
package com.velvibex.huicheng

import android.app.Activity
import android.content.Intent
import android.widget.LinearLayout
import com.velvibex.huicheng.data.model.http.InitConfigResp
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velvibex.huicheng.data.repo.InitRepository
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.ui.login.LoginActivity
import com.velvibex.huicheng.ui.web.WebFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3: the bottom tabs from the configuration, a web tab behind login, double back to exit. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @Test
    fun tabsFromConfigurationAndLoginGatedWebTab() {
        // The orders url carries a fragment, and that fragment must reach the WebFragment
        // unchanged.
        Backend.web += "活动" to "${Backend.httpBase}web/promo"
        Backend.web += "订单" to "${Backend.httpBase}web/orders#arg_1"
        val main = launchToMain()
        val bar = main.findViewById<LinearLayout>(R.id.bottom_layout)
        assertTrue(Host.waitUntil { bar.childCount == 4 })
        val names = (0 until 4).map { bar.getChildAt(it).findViewById<android.widget.TextView>(R.id.bottom_item_name).text }
        assertEquals(listOf("回城", "我的", "活动", "订单"), names)

        // Each web tab shows its own page.
        val shownUrl = { (main.supportFragmentManager.fragments.single { !it.isHidden } as WebFragment).requireArguments().getString("url") }
        bar.getChildAt(2).click()
        assertEquals("${Backend.httpBase}web/promo", shownUrl())
        bar.getChildAt(3).click()
        // Until a user is logged in, the fourth tab opens the login page instead of its own page.
        // After login and a RESULT_OK finish, the tab's page is shown.
        assertTrue(Host.top is LoginActivity)
        loginAs()
        Host.top.setResult(Activity.RESULT_OK)
        Host.top.finish()
        Host.settle()
        assertEquals("${Backend.httpBase}web/orders#arg_1", shownUrl())

        // Two back presses in a row finish the main screen.
        main.onBackPressed()
        main.onBackPressed()
        assertTrue(main.isFinishing)
        // Closed, the screen leaves no receiver behind.
        Host.settle()
        // sendBroadcast returns false when no registered receiver matches, which shows the
        // finished screen has dropped its VIP-expiry receiver.
        assertFalse(LocalBroadcastManager.getInstance(main).sendBroadcast(Intent(UserRepository.ACTION_VIP_EXPIRES)))
    }

    @Test
    fun setMainTabKeepsFourWebTabsAndAddsTheDefaults() {
        launchToMain()
        // Six web tabs and one with an unknown tag give four web tabs, then tp and mine; the other
        // two web tabs and the unknown tag are left out.
        val tabs = (1..6).map { i -> InitConfigResp.MainTab().apply { tag = "web"; name = "w$i" } } +
            InitConfigResp.MainTab().apply { tag = "other" }
        InitRepository.setMainTab(tabs)
        assertEquals(listOf("web", "web", "web", "web", "tp", "mine"), InitRepository.mainTabs.value!!.map { it.tag })
        // An empty list still yields six tabs.
        InitRepository.setMainTab(emptyList())
        assertEquals(6, InitRepository.mainTabs.value!!.size)
    }
}
