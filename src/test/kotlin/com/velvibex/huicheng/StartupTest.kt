/*
 * Follows a fresh launch through the splash screen's privacy dialog. Agreeing stores
 * agree_privacy_agreement and lets the countdown reach the main screen. Disagreeing and then
 * answering no on the confirm dialog exits with status 0 and stores nothing.
 */
package com.velvibex.huicheng

import android.view.View
import com.blankj.utilcode.util.SPStaticUtils
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.ui.MainActivity
import com.velvibex.huicheng.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: launcher, splash with the privacy agreement, countdown, main screen. */
@RunWith(RobolectricTestRunner::class)
class StartupTest {
    @Test
    fun firstRunAgreesThenCountsDownToMain() {
        Backend.start()
        Host.launch()
        assertTrue(Host.top is SplashActivity)
        // The 200 ms step lets the splash screen show its agreement dialog.
        Host.advance(200)
        val dialog = latestDialog()!!
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(R.id.agree).click()
        assertTrue(SPStaticUtils.getBoolean("agree_privacy_agreement"))
        Host.advance(1000)
        // One second after agreeing, the countdown is still running, and further 1 s steps reach
        // the main screen.
        assertTrue("still counting down", Host.top is SplashActivity)
        assertTrue(Host.waitUntil { Host.advance(1000); Host.top is MainActivity })
    }

    @Test
    fun disagreeThenNoExits() {
        Backend.start()
        Host.launch()
        Host.advance(200)
        latestDialog()!!.findViewById<View>(R.id.disagree).click()
        val confirm = latestDialog()!!
        // Host raises ExitTrapped in place of the exit call, so the test keeps running and can
        // read the recorded exit codes.
        try {
            confirm.findViewById<View>(R.id.no).click()
        } catch (e: Host.ExitTrapped) {
        }
        // Exactly one exit is recorded, with code 0, and the agreement flag stays false.
        assertEquals(listOf(0), Host.exits)
        assertFalse(SPStaticUtils.getBoolean("agree_privacy_agreement"))
    }
}
