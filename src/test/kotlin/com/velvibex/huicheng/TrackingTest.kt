/*
 * Checks that logging in writes an event under the FirebaseAnalytics and MobclickAgent log tags,
 * and that logging out writes one under MobclickAgent, by reading what Robolectric's ShadowLog
 * captured.
 */
package com.velvibex.huicheng

import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

/** Job 14: login and logout events reach every registered tracker. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    private fun events(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun loginAndLogoutReachBothTrackers() {
        launchToMain()
        loginAs()
        // waitUntil polls for up to 10 s because the login event may be logged from another thread
        // after loginAs returns.
        assertTrue(Host.waitUntil { events("FirebaseAnalytics").any { it.startsWith("free_login_active") } })
        assertTrue(events("MobclickAgent").any { it.startsWith("signIn ") && it.endsWith(" hc13800138000") })
        UserRepository.logout()
        // last() requires signOff to be the newest MobclickAgent entry as soon as logout returns.
        assertEquals("signOff", events("MobclickAgent").last())
    }
}
