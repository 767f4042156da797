/*
 * Checks that a log upload aimed at a closed port keeps the flushed file through each retry and
 * drops it after the last one. The test points the log base URL at a dead port, writes a warning,
 * forces a flush, then steps the Host clock 10 s at a time, counting the files in the log folder
 * after each step.
 */
package com.velvibex.huicheng

import com.blankj.utilcode.util.PathUtils
import com.velvibex.huicheng.debug.LogUploader
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.Logger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.net.ServerSocket

/** Job 13's error path: a failed upload is tried three more times, 10 s apart, then dropped. */
@RunWith(RobolectricTestRunner::class)
class LogRetryTest {
    @Test
    fun failedUploadIsRetriedThreeTimesThenDropped() {
        Backend.start()
        // Binding port 0 and closing the socket at once leaves a local port that nothing listens
        // on, so every upload is refused.
        val closedPort = ServerSocket(0).use { it.localPort }
        AppBuildInfo.logBaseUrl = "http://127.0.0.1:$closedPort/v1/"
        launchToMain()
        val folder = File(PathUtils.getInternalAppFilesPath() + "/log")
        Logger.warn("kept for upload")
        LogUploader.flushAndUploadImmediate()
        // Two files are expected: the flushed one kept for upload and the new one the logger
        // writes to next.
        val first = Host.waitUntil { folder.listFiles()!!.size == 2 }
        assertTrue("flushed file and a new one", first)
        // The sleeps around each clock step give the background upload time to run before the
        // files are counted.
        repeat(2) {
            Thread.sleep(300)
            Host.advance(10000)
            Thread.sleep(300)
            Host.settle()
            assertEquals("still kept after retry ${it + 1}", 2, folder.listFiles()!!.size)
        }
        // The third 10 s step runs the last retry, and once it fails the flushed file is deleted,
        // leaving one file.
        Host.advance(10000)
        assertTrue(Host.waitUntil { folder.listFiles()!!.size == 1 })
    }
}
