/*
 * Drives a forced update from start to finish. The backend advertises a newer version and a
 * minimum above the installed one. The test presses the update button and waits for the download
 * to finish and the installer intent to appear. It then cancels the dialog and expects exactly one
 * exit, with status 0.
 */
package com.velvibex.huicheng

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.SPStaticUtils
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 2: a newer version shows the update dialog, downloads, and hands the file to the installer. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    @Test
    fun newerVersionDownloadsToTheInstallerAndBackExits() {
        Backend.start()
        Backend.updateVersion = "1.0.7.0"
        Backend.minSupportVersion = "1.0.6.8"
        SPStaticUtils.put("agree_privacy_agreement", true)
        Host.launch()
        assertTrue(Host.waitUntil { latestDialog()?.findViewById<View>(R.id.update_text) != null })
        val dialog = latestDialog()!!
        assertEquals("新版本 1.0.7.0", dialog.text(R.id.update_text))
        // The installed 1.0.6.7 is below the minimum: no way to close it.
        assertEquals(View.INVISIBLE, dialog.findViewById<View>(R.id.update_close_btn).visibility)

        dialog.findViewById<View>(R.id.update_btn).click()
        assertTrue(Host.waitUntil { dialog.text(R.id.update_btn) == "下载完成" })
        // single() needs exactly one ACTION_VIEW intent. Host records it in systemIntents because
        // no app activity class handles it.
        val install = Host.systemIntents.single { it.action == Intent.ACTION_VIEW }
        assertEquals("application/vnd.android.package-archive", install.type)

        // Cancelling the forced dialog makes the app exit. Host's security manager records the
        // status and throws ExitTrapped, which can come out of settle() here.
        try {
            dialog.cancel()
            Host.settle()
        } catch (e: Host.ExitTrapped) {
        }
        // Exactly one exit, with status 0, must have been asked for.
        assertEquals(listOf(0), Host.exits)
    }
}
