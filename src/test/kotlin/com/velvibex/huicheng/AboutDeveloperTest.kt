/*
 * Drives the about and developer pages through the router and checks their visible results. The
 * first test copies the address. It then shows that a version tap opens the developer page only
 * after two accelerometer events with a large change in x. The second test turns debug mode on and
 * rejects a bad white-list JSON in a dialog before taking a valid one. It then logs out and clears
 * data, expecting Host.exits to hold a single 0.
 */
package com.velvibex.huicheng

import android.content.ClipboardManager
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.init.RouterProxy
import com.velvibex.huicheng.ui.about.AboutActivity
import com.velvibex.huicheng.ui.develop.DeveloperActivity
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.whitelist.WhiteListHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

/** Jobs 9 and 10: the about page (copy, shake, version tap) and the developer page. */
@RunWith(RobolectricTestRunner::class)
class AboutDeveloperTest {
    /**
     * This is a getter, so each use fetches the manager again from the current test's application.
     */
    private val sensors get() = RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE) as SensorManager

    private fun shake(x: Float) {
        // Two events sent in a row are always at least 60 ms apart in wall-clock time; only the x
        // axis is non-zero.
        Thread.sleep(60)
        val sensor = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, floatArrayOf(x, 0f, 0f)).build())
    }

    @Test
    fun aboutShakeUnlocksTheDeveloperPage() {
        // Registers an accelerometer with the shadow sensor manager before launch, so
        // getDefaultSensor in shake finds one.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        launchToMain()
        // With debug mode off, the first version tap is expected to leave the about page on top.
        AppBuildInfo.debugMode = false
        RouterProxy.navigate("/page/about")
        Host.settle()
        val about = Host.top as AboutActivity
        assertEquals("版本号：1", about.findViewById<TextView>(R.id.version).text)
        about.findViewById<View>(R.id.copy_address).click()
        val clipboard = about.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("www.vendor.example", clipboard.primaryClip!!.getItemAt(0).text)

        about.findViewById<View>(R.id.version).click()
        assertTrue("locked before a shake", Host.top is AboutActivity)
        // x goes from 0 to 1000 across two events, and the version tap after them must bring up
        // the developer page.
        shake(0f)
        shake(1000f)
        about.findViewById<View>(R.id.version).click()
        assertTrue(Host.top is DeveloperActivity)
    }

    @Test
    fun developerPageTogglesDebugLogsOutAndTakesAWhiteList() {
        launchToMain()
        loginAs()
        RouterProxy.navigate("/page/developer")
        Host.settle()
        val page = Host.top as DeveloperActivity
        val debug = page.findViewById<TextView>(R.id.debug_mode)
        assertEquals("调试模式：关", debug.text)
        debug.click()
        assertTrue(AppBuildInfo.debugMode)
        assertEquals("调试模式：开", debug.text)

        page.configWhiteJson(debug)
        val dialog = latestDialog()!!
        dialog.findViewById<EditText>(R.id.et_white_list).setText("{bad")
        dialog.findViewById<View>(R.id.confirm).click()
        assertEquals("请输入正确的白名单json", toast())
        assertTrue(dialog.isShowing)
        dialog.findViewById<EditText>(R.id.et_white_list).setText("""{"free_tp_list":["a.example"],"app_package_name":["com.game"]}""")
        dialog.findViewById<View>(R.id.confirm).click()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("a.example"), WhiteListHolder.getWhiteList()!!.freeTpList)

        page.logout(debug)
        Host.settle()
        assertNull(UserRepository.loginResp)
        assertEquals("已退出登录", toast())

        page.clearData(debug)
        // The exit that clearData leads to surfaces as Host.ExitTrapped, which is swallowed here
        // so the recorded exit code can be checked.
        try {
            Host.advance(200)
        } catch (e: Host.ExitTrapped) {
        }
        assertEquals(listOf(0), Host.exits)
    }
}
