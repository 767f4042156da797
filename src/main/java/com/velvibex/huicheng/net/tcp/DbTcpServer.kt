/*
 * Sends one request over a blocking TCP socket channel on a worker thread and delivers the parsed
 * reply to a TcpCallback on the main thread. The worker writes the request bytes, then reads
 * chunks in a loop and adds each one to an accumulated buffer. A main-looper handler, one per
 * request, holds both the 10-second timeout and a debounce: each chunk cancels what is pending and
 * schedules onCallback waitTime later, which parses, reports and closes the channel. The flag
 * exceptionClose, written by the worker and by handler posts, decides whether an error is reported
 * once reading ends.
 */
package com.velvibex.huicheng.net.tcp

import android.os.Handler
import android.os.Looper
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.getByteArray
import com.velvibex.huicheng.util.merge
import java.net.InetSocketAddress
import java.nio.ByteBuffer
import java.nio.channels.SocketChannel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlin.reflect.KClass

object DbTcpServer {
    val instance get() = this

    /**
     * Each request holds its thread while blocked in connect or read, so at most five run at once
     * and later ones queue.
     */
    private val apiThreadPool: ExecutorService = Executors.newFixedThreadPool(5)

    private val mainThreadHandler: Handler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * respParser signals failure by returning null or throwing; waitTime is the quiet period in
     * milliseconds after the last chunk before parsing.
     */
    data class Params<T : Any>(
        val ip: String,
        val port: Int,
        val reqData: ByteArray,
        val respParser: (ByteArray) -> Any?,
        val kClazz: KClass<T>,
        val waitTime: Long = 0L
    )

    fun <T : Any> request(p: Params<T>, callback: TcpCallback<T>) {
        apiThreadPool.submit {
            // One handler per request, so clearing its callbacks leaves other requests' alone.
            val waitBufferHandler = Handler(Looper.getMainLooper())
            val dbServer = SocketChannel.open()
            dbServer.configureBlocking(true)
            val reqTag = p.kClazz.java.simpleName
            Logger.v("APP", "start connect db server: ${p.ip}:${p.port} for req $reqTag")
            // Stays true until the first chunk arrives or the timeout fires; if it is still true
            // after the loop, the worker reports the error itself.
            var exceptionClose = true
            // Fails the request if nothing arrives from the server within 10 seconds
            waitBufferHandler.postDelayed({
                Logger.e(
                    "APP",
                    "wait $reqTag from db server: ${p.ip}:${p.port} timeout !!!"
                )
                // Cleared so the check after the read loop does not report this failure a second
                // time.
                exceptionClose = false
                dbServer.close()
                mainThreadHandler.post {
                    callback.onError(TcpException("网络连接失败: $reqTag", 1))
                }
            }, 10000)
            val connected =
                dbServer.connect(InetSocketAddress(p.ip, p.port))
            Logger.v(
                "APP",
                "connected db server: ${p.ip}:${p.port} for req $reqTag, result=$connected"
            )
            var waitBuffer: ByteArray? = null
            // When connect returns false nothing is sent and the error branch below runs.
            if (connected) {
                dbServer.write(ByteBuffer.wrap(p.reqData))
                // Replies longer than 4096 bytes arrive over several reads and are joined into
                // waitBuffer.
                val buffer = ByteBuffer.allocate(4096)
                while (!Thread.interrupted()) {
                    buffer.clear()
                    val readCount = dbServer.read(buffer)
                    if (readCount != -1) {
                        val receiveBuffer = buffer.getByteArray(readCount)
                        buffer.clear()
                        waitBuffer = if (waitBuffer == null) {
                            receiveBuffer
                        } else {
                            waitBuffer!! merge receiveBuffer
                        }
                        // Any received data counts as a reply, so a later end of stream reports no
                        // error.
                        exceptionClose = false
                        Logger.e(
                            "APP",
                            "receive $reqTag data from db server, receiveBuffer length=${receiveBuffer.size}, waitBuffer length=${waitBuffer!!.size}"
                        )
                        // Parse only after no more data has arrived for waitTime
                        waitBufferHandler.removeCallbacksAndMessages(null)
                        // Removing all posts also cancels the 10-second timeout. The lambda reads
                        // waitBuffer when it runs, so chunks at 0 ms and 300 ms with waitTime 500
                        // give one parse at about 800 ms.
                        waitBufferHandler.postDelayed({
                            onCallback(reqTag, p.respParser, waitBuffer!!, callback)
                            Logger.i("APP", "wait finish, close db server")
                            dbServer.close()
                        }, p.waitTime)
                    } else {
                        // -1 means the server closed its side; a parse already posted still runs.
                        break
                    }
                }
            }
            // Reached when the stream ends before any data arrives; the timeout is not needed.
            if (exceptionClose) {
                waitBufferHandler.removeCallbacksAndMessages(null)
                mainThreadHandler.post {
                    callback.onError(TcpException("网络连接失败: $reqTag", 1))
                }
            }
            Logger.d(
                "APP",
                "disconnect db server, exceptionClose=$exceptionClose"
            )
        }
    }

    /**
     * Every outcome reaches the callback through mainThreadHandler: a throwing parser or a null
     * result becomes onError, and any other value becomes onSuccess after an unchecked cast to T.
     */
    private fun <T : Any> onCallback(
        tag: String,
        parser: (ByteArray) -> Any?,
        buffer: ByteArray,
        callback: TcpCallback<T>
    ) {
        val parseResult: Any?
        try {
            parseResult = parser(buffer)
        } catch (e: Throwable) {
            mainThreadHandler.post {
                callback.onError(TcpException("解析异常：$tag"))
            }
            return
        }
        if (parseResult == null) {
            mainThreadHandler.post {
                callback.onError(TcpException("解析异常：$tag"))
            }
        } else {
            mainThreadHandler.post {
                @Suppress("UNCHECKED_CAST")
                callback.onSuccess(parseResult as T)
            }
        }
    }
}
