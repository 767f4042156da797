package com.velvibex.huicheng

import android.view.View
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.service.ServiceMessenger
import com.velvibex.huicheng.service.Tp2cnService
import com.velvibex.huicheng.ui.tp.TpStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 6's failures: the node's kick-off notice, and the auth-failure retry over three nodes. */
@RunWith(RobolectricTestRunner::class)
class AccelerateFailureTest {
    private fun status(main: com.velvibex.huicheng.ui.MainActivity) = tpViewModel(main).status.value

    @Test
    fun kickOffAndAuthFailureEndWithTheirMessages() {
        val main = launchReadyToAccelerate()
        accelerate(main)
        // Each status the service reports ends the session with its own message.
        val messenger = Tp2cnService::class.java.getDeclaredField("messenger").apply { isAccessible = true }
            .get(Host.service(Tp2cnService::class.java)) as ServiceMessenger.Service
        mapOf(
            20 to "请重试或者联系客服", 22 to "加速断开，状态异常停止加速",
            23 to "回城断开，状态异常停止加速", 40 to "程序出现异常，请重试或者联系客服", 30 to ""
        ).forEach { (code, message) ->
            messenger.status = code
            Host.settle()
            assertEquals(TpStatus.Initial(message), status(main))
        }
        Backend.kick("hc13800138000.2", 1)
        assertTrue(Host.waitUntil { Host.advance(100); status(main) == TpStatus.Initial("加速断开，已在其他同类型设备上加速") })
        assertEquals("加速断开，已在其他同类型设备上加速", latestDialog()!!.text(R.id.failure_text))

        // The kicked service ends its process; then a refused password moves on to the next node,
        // three times, and gives up.
        assertTrue(Host.waitUntil { Host.advance(300); Host.service(Tp2cnService::class.java) == null })
        Backend.refuseAuth = true
        main.findViewById<View>(R.id.tp_main).click()
        assertTrue(Host.waitUntil(20000) { Host.advance(100); status(main) == TpStatus.Initial("认证失败，请稍后再试或重新登录") })
    }
}
