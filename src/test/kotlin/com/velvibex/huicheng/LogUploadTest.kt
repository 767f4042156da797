package com.velvibex.huicheng

import com.blankj.utilcode.util.PathUtils
import com.velvibex.huicheng.debug.LogUploader
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.util.Logger
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.nio.file.Files
import java.nio.file.attribute.PosixFilePermission.GROUP_WRITE
import java.nio.file.attribute.PosixFilePermission.OTHERS_WRITE
import java.util.concurrent.locks.ReentrantLock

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

        // Log files are for this app alone.
        val folder = File(PathUtils.getInternalAppFilesPath() + "/log")
        val permissions = Files.getPosixFilePermissions(folder.listFiles()!!.first().toPath())
        assertTrue(permissions.none { it == OTHERS_WRITE || it == GROUP_WRITE || it.name.endsWith("EXECUTE") })

        // Writes and a flush that fail (the folder is gone) leave the log working.
        folder.deleteRecursively()
        repeat(20) { Logger.warn("lost-$it") }
        LogUploader.flushAndUploadImmediate()
        Thread.sleep(500)
        folder.mkdirs()
        val lock = LogUploader::class.java.getDeclaredField("lock").apply { isAccessible = true }.get(LogUploader) as ReentrantLock
        assertTrue(Host.waitUntil { !lock.isLocked })
        Logger.info("marker-after-a-failed-write")
        assertTrue(Host.waitUntil {
            LogUploader.flushAndUploadImmediate()
            Thread.sleep(300)
            Backend.logs.any { it.contains("marker-after-a-failed-write") }
        })
    }
}
