/*
 * Exercises the mine tab for a logged-in VIP account. The test sets the account's VIP end on the
 * backend and refreshes the user info. It then reads the masked phone, the left time and the VIP
 * mark, and opens the orders, feedback and about pages in turn, returning to main between them.
 */
package com.velvibex.huicheng

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.ui.about.AboutActivity
import com.velvibex.huicheng.ui.web.HcWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 8: the mine tab: masked phone, remaining time and VIP mark, its pages, feedback and about. */
@RunWith(RobolectricTestRunner::class)
class MineTest {
    @Test
    fun loggedInAccountAndItsPages() {
        val main = launchToMain()
        loginAs("13700001111")
        // Paid by the test alone: the purchase stand-in never pays.
        Backend.accounts["13700001111"]!!.vipEnd = System.currentTimeMillis() + 50 * 3600 * 1000L + 60000
        UserRepository.getUserInfo()
        assertTrue(Host.waitUntil { UserRepository.userInfo?.isVip == 2 })
        main.findViewById<LinearLayout>(R.id.bottom_layout).getChildAt(1).click()
        assertEquals("137****1111", main.findViewById<TextView>(R.id.logged_phone).text)
        assertEquals("剩余时间：2天2小时", main.findViewById<TextView>(R.id.time_left).text)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.vip_diamond).visibility)

        assertTrue(Host.waitUntil { UserRepository.userCenterInfo != null })
        main.findViewById<View>(R.id.purchase_order).click()
        val orders = Host.top as HcWebActivity
        assertEquals("购买订单", orders.title)
        // The orders url carries the username, built as hc followed by the phone, and then the
        // user id.
        assertTrue(orders.webUrl.startsWith("${Backend.httpBase}web/orders?username=hc13700001111&userid="))
        orders.onBackPressed()
        Host.settle()

        // Opening feedback uploads the logs, so the backend's log count must rise above the count
        // taken before the click.
        val uploaded = Backend.logs.size
        main.findViewById<View>(R.id.feedback).click()
        assertTrue((Host.top as HcWebActivity).webUrl == "${Backend.httpBase}web/feedback")
        assertTrue(Host.waitUntil { Backend.logs.size > uploaded })
        // Finishing the feedback page brings main back to the top before about is opened.
        Host.top.finish()
        Host.settle()
        main.findViewById<View>(R.id.about).click()
        assertTrue(Host.top is AboutActivity)
    }
}
