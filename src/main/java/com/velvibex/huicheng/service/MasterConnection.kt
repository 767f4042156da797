/*
 * Runs each node link on its own thread, reports progress through the callback in Params, and
 * counts connected seconds into a LiveData. start closes any earlier link first. The socket field
 * marks the current link, and a worker reports only while its own socket is still that link. As a
 * result, a stale thread falls silent after close or after a new start. close tears down the
 * socket and the timer together.
 */
package com.velvibex.huicheng.service

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.mergeWithPassword
import java.io.DataInputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.Timer
import kotlin.concurrent.thread
import kotlin.concurrent.timerTask

typealias MasterCallback = (MasterConnection.Status) -> Unit

/**
 * The master link to the allocated node: SOCKS5 (RFC 1928) to the node's TCP port with
 * username/password authentication (RFC 1929), held open while accelerating. Each stage is
 * reported: CONNECTING, HANDSHAKE_1 (method offer), HANDSHAKE_2 (credentials), HANDSHAKE_3 (the
 * master CONNECT), SUCCESS. A refused password gives AUTH_FAILED; afterwards a one-byte notice
 * from the node (1 user, 2 admin, other) gives a KICK_OFF status, and a link that ends gives
 * DISCONNECT. Nothing is reported after close().
 */
class MasterConnection {
    enum class Status {
        CONNECTING, HANDSHAKE_1, HANDSHAKE_2, HANDSHAKE_3, SUCCESS,
        KICK_OFF_USER, KICK_OFF_ADMIN, KICK_OFF_OTHER, AUTH_FAILED, DISCONNECT
    }

    class Params(
        val ip: String,
        val port: Int,
        val username: String,
        val password: String,
        val callback: MasterCallback
    )

    /**
     * The timer thread updates this with postValue, since the count changes off the main thread.
     */
    private val _tpTimeCount = MutableLiveData(0)

    /** Seconds since SUCCESS. */
    val tpTimeCount: LiveData<Int> = _tpTimeCount

    /**
     * This is volatile because close, on the caller's thread, and the worker's identity check, on
     * its own thread, both touch it.
     */
    @Volatile
    private var socket: Socket? = null
    private var timer: Timer? = null

    /**
     * The socket is stored before the thread starts, so report treats it as current from the first
     * status on.
     */
    fun start(params: Params) {
        close()
        val link = Socket()
        socket = link
        thread(name = "MasterConnection") { run(link, params) }
    }

    fun close() {
        // The field is cleared before the close, so the worker's blocked read fails with an
        // IOException while the link is no longer current, and nothing is reported.
        socket?.let {
            socket = null
            it.close()
        }
        timer?.cancel()
        timer = null
    }

    private fun run(link: Socket, p: Params) {
        val report = { status: Status -> if (socket === link) p.callback(status) }
        try {
            report(Status.CONNECTING)
            // The connect waits at most TIMEOUT_MS (5 s). A timeout is an IOException and ends in
            // DISCONNECT.
            link.connect(InetSocketAddress(p.ip, p.port), TIMEOUT_MS)
            val input = DataInputStream(link.getInputStream())
            val output = link.getOutputStream()
            // One buffer serves all three replies. Two bytes are read for the method and auth
            // replies, and ten for the CONNECT reply, the size of a reply carrying an IPv4
            // address.
            val reply = ByteArray(10)

            report(Status.HANDSHAKE_1)
            // Sends version 5, one method, method 2 (username/password). The node must answer 5
            // and 2, or the link ends as DISCONNECT.
            output.write(byteArrayOf(5, 1, 2))
            input.readFully(reply, 0, 2)
            if (reply[0] != 5.toByte() || reply[1] != 2.toByte()) throw IOException("method refused")

            report(Status.HANDSHAKE_2)
            output.write(p.username.toByteArray().mergeWithPassword(p.password.toByteArray()))
            input.readFully(reply, 0, 2)
            // Only the status byte is checked, so any non-zero value counts as a refusal. close
            // runs only if this link is still current, so a late refusal cannot tear down a newer
            // link.
            if (reply[1] != 0.toByte()) {
                report(Status.AUTH_FAILED)
                if (socket === link) close()
                return
            }

            report(Status.HANDSHAKE_3)
            // Sends the CONNECT command (1) with address type 1 (IPv4), followed by four address
            // bytes and two port bytes, all zero.
            output.write(byteArrayOf(5, 1, 0, 1, 0, 0, 0, 0, 0, 0))
            input.readFully(reply, 0, 10)
            if (reply[1] != 0.toByte()) throw IOException("master connect refused")

            report(Status.SUCCESS)
            startTimeCount()
            // This blocks until the node sends one byte or the stream ends. -1 means end of
            // stream, and any byte other than 1 or 2 gives KICK_OFF_OTHER.
            when (input.read()) {
                -1 -> report(Status.DISCONNECT)
                1 -> report(Status.KICK_OFF_USER)
                2 -> report(Status.KICK_OFF_ADMIN)
                else -> report(Status.KICK_OFF_OTHER)
            }
        } catch (e: IOException) {
            Logger.warn("master link: $e")
            report(Status.DISCONNECT)
        }
    }

    private fun startTimeCount() {
        val startTime = System.currentTimeMillis()
        _tpTimeCount.postValue(0)
        // The timer is a daemon, and its first tick comes one second after SUCCESS. Each tick
        // works from the wall clock instead of counting ticks, so a tick that runs at 2,400 ms
        // posts 2 and delays cause no drift.
        timer = Timer("tpTimeCount", true).apply {
            scheduleAtFixedRate(timerTask {
                _tpTimeCount.postValue(((System.currentTimeMillis() - startTime) / 1000).toInt())
            }, 1000, 1000)
        }
    }

    private companion object {
        const val TIMEOUT_MS = 5000
    }
}
