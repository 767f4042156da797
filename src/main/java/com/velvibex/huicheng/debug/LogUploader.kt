/*
 * Buffers formatted log lines, appends them in batches to the current log file and uploads a file
 * through LogReporter once it passes a size limit or on request. init must run before recording,
 * because it creates the folder, queues leftover files for upload and opens the first file. Cache
 * and file work runs on an eight-thread pool, and one lock guards the shared cache and current
 * file. A file is deleted after a successful upload or after its last failed retry.
 */
package com.velvibex.huicheng.debug

import android.util.Log
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.PathUtils
import com.velvibex.huicheng.data.model.http.LogResponse
import com.velvibex.huicheng.data.repo.LogReporter
import com.velvibex.huicheng.net.http.HttpCallback
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.postDelay
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock

object LogUploader {

    private val LOG_FOLDER = "${PathUtils.getInternalAppFilesPath()}/log"
    /**
     * Eight threads may run append tasks at once, so lines enter the cache in the order the
     * threads take the lock.
     */
    private val executorService = Executors.newFixedThreadPool(8)
    private lateinit var logFile: File
    private val lock = ReentrantLock()
    /** One formatter per thread: loggers and the pool format at the same time. */
    private val sdf = ThreadLocal.withInitial { SimpleDateFormat("yyyy-MM-dd_HH-mm-ss_SSS") }
    private val logCacheList = ArrayList<String>()

    /**
     * Size in bytes past which the current file is rotated and uploaded.
     */
    private const val FILE_SEGMENTATION_SIZE = 512 * 1024
    private const val FILE_WRITE_CACHE_LENGTH = 10

    /**
     * Log.VERBOSE is 2, the lowest priority, so by default every priority above it is recorded and
     * VERBOSE itself is not.
     */
    var uploadLogLevel = Log.VERBOSE

    fun init() {
        val logFolderFile = File(LOG_FOLDER)
        if (!logFolderFile.exists()) {
            logFolderFile.mkdirs()
        }

        //check last file
        val files = logFolderFile.listFiles()
        // A null listing counts as no files. Empty leftovers are removed, and the rest are
        // uploaded in the background.
        for (logFile in files ?: emptyArray()) {
            if (logFile.length() == 0L) {
                Logger.info("delete empty file->${logFile.name}")
                logFile.delete()
            } else {
                executorService.submit(UploadLastLogTask(logFile))
            }
        }

        // The new file is created after the listing, so it is not queued as a leftover.
        logFile = newLogFile()
    }

    @JvmStatic
    fun recordLog(priority: Int, tag: String, msg: String?) {
        if (priority > uploadLogLevel) {
            val time = sdf.get().format(Date())
            val p = when (priority) {
                Log.VERBOSE -> "V"
                Log.DEBUG -> "D"
                Log.INFO -> "I"
                Log.WARN -> "W"
                Log.ERROR -> "E"
                Log.ASSERT -> "A"
                else -> ""
            }
            writeLog("$time $p/$tag $msg\n")
        }
    }

    private fun writeLog(log: String) {
        executorService.submit(AppendLogTask(log))
    }

    private fun checkNeedUpload(file: File) {
        Logger.info("length=${file.length()}")
        if (file.length() > FILE_SEGMENTATION_SIZE) {
            // The file is swapped before the upload starts, so later batches go to a fresh file
            // and not the one being sent.
            logFile = newLogFile()
            uploadLog(file)
        }
    }

    fun flushAndUploadImmediate() {
        // Logger is flushed first, so its pending output is recorded before the cache is written
        // out.
        Logger.flush()
        executorService.submit(FlushTask)
    }

    private fun uploadLog(file: File, retryCount: Int = 0) {
        Logger.debug("file: ${file.name}")
        val content = FileIOUtils.readFile2String(file)
        LogReporter.sendLog(content, UploadCallback(file, retryCount))
    }

    private fun newLogFile(): File {
        // The name has millisecond precision; two files made in the same millisecond would map to
        // the same path, and the existing file is reused.
        val fileName = "hc_${sdf.get().format(Date())}.log"
        val newLogFile = File("$LOG_FOLDER/$fileName")
        Logger.info(newLogFile)
        if (!newLogFile.exists()) {
            val createResult = newLogFile.createNewFile()
            Logger.info("createResult=${createResult}")
            // ownerOnly=true keeps the file to this app; it is not executable.
            newLogFile.setReadable(true, true)
            newLogFile.setWritable(true, true)
            newLogFile.setExecutable(false, false)
        }
        return newLogFile
    }

    /** Moves the cached lines to the end of the current file and returns it; runs under the lock. */
    private fun writeCachedLines(): File {
        // The cache is copied before it is cleared, so the write works on a snapshot while the
        // lock is held.
        val logList = ArrayList(logCacheList)
        logCacheList.clear()
        val file = logFile
        // Opened in append mode, so each batch adds to the file rather than replacing it.
        FileOutputStream(file, true).use { out ->
            for (l in logList) {
                out.write(l.toByteArray())
            }
            out.flush()
        }
        return file
    }

    private class AppendLogTask(private val log: String) : Runnable {
        override fun run() {
            lock.lock()
            // The lock is released on every way out, a failed write included.
            try {
                logCacheList.add(log)
                // Lines are written only in batches of ten; fewer stay in memory until a later
                // append or a flush.
                if (logCacheList.size < FILE_WRITE_CACHE_LENGTH) {
                    return
                }
                Logger.info("do write log to file")
                checkNeedUpload(writeCachedLines())
            } finally {
                lock.unlock()
            }
        }
    }

    private object FlushTask : Runnable {
        override fun run() {
            lock.lock()
            // Whatever is cached is written, even fewer than 10 entries. The file is then uploaded
            // regardless of its size. The lock is released even when this fails.
            try {
                uploadLog(writeCachedLines())
                // After a flush a new file is always started, even if the old one was small.
                logFile = newLogFile()
            } finally {
                lock.unlock()
            }
        }
    }

    private class UploadLastLogTask(private val file: File) : Runnable {
        override fun run() {
            Logger.info("upload last log file->${file.name}")
            uploadLog(file)
        }
    }

    private class UploadCallback(
        private val file: File, private val retryCount: Int
    ) : HttpCallback<LogResponse> {
        override fun onSuccess(resp: LogResponse) {
            val delete = file.delete()
            Logger.debug("uploadLog log file success -> ${file}, delete file result=${delete}")
        }

        override fun onError(e: Throwable) {
            Logger.logThrowable(e)
            // Counts 0 to 2 schedule another try, and count 3 deletes the file, so a file gets at
            // most four attempts.
            if (retryCount >= 3) {
                val delete = file.delete()
                Logger.error("uploadLog log file failed -> ${file}, delete file result=${delete}")
            } else {
                Logger.warn("uploadLog log file failed -> ${file}, retryCount=${retryCount}")
                //retry upload
                postDelay(10000) {
                    uploadLog(file, retryCount + 1)
                }
            }
        }
    }

}
