package com.velvibex.huicheng

import com.velvibex.huicheng.debug.LogUploader
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.util.Logger
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 13: log lines kept in files, rolled over at 512 KiB and uploaded to the log server. */
@RunWith(RobolectricTestRunner::class)
class LogUploadTest {
    @Test
    fun linesRollOverAndAreUploaded() {
        launchToMain()
        val line = "x".repeat(1024)
        repeat(530) { Logger.warn("$it $line") }
        assertTrue(Host.waitUntil { Backend.logs.any { it.length > 512 * 1024 && it.contains("W/HC_APP") } })
        Logger.info("marker-after-roll-over")
        Logger.debug("debug-line-below-the-level")
        // Lines are written by a pool, so one may land after a flush: flush until it is uploaded.
        assertTrue(Host.waitUntil {
            LogUploader.flushAndUploadImmediate()
            Thread.sleep(300)
            Backend.logs.any { it.contains("marker-after-roll-over") }
        })
        // At or below the configured level (3, debug): not kept.
        assertTrue(Backend.logs.none { it.contains("debug-line-below-the-level") })
    }
}
