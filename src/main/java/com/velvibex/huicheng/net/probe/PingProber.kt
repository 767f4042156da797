/*
 * Measures UDP round-trip delay in milliseconds. It sends "1" to a host and waits for a reply
 * containing "1". The timeout value is returned whenever an exception occurs, including a receive
 * timeout.
 */
package com.velvibex.huicheng.net.probe

import com.velvibex.huicheng.util.Logger
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress

object PingProber {
    val instance get() = this

    /**
     * 发送UDP的数据包并接收回送包。超时时间毫秒
     */
    fun measureDelay(timeout: Int, udpIp: String, port: Int): Int {
        // Presetting time to the timeout means any failure reports the full timeout as the delay.
        var time = timeout
        try {
            // The clock starts before the socket is created and the host is resolved, so both
            // count toward the delay.
            val start = System.currentTimeMillis()
            val socket = DatagramSocket()
            try {
                // 设置接收超时
                socket.soTimeout = timeout
                val sendBytes = "1".toByteArray()
                val send = DatagramPacket(sendBytes, sendBytes.size, InetAddress.getByName(udpIp), port)
                socket.send(send)
                // Only the first 4 bytes of each reply are kept, and longer datagrams are
                // truncated.
                val recvBytes = ByteArray(4)
                val recv = DatagramPacket(recvBytes, recvBytes.size)
                do {
                    socket.receive(recv)
                    val receiver = String(recv.data, 0, recv.length)
                } while ((System.currentTimeMillis() - start) < timeout && !receiver.contains("1"))
                // For example, a start of 1000 ms and a reply at 1045 ms gives 45.
                time = (System.currentTimeMillis() - start).toInt()
                Logger.info("ip=${udpIp} | delay upd time=$time")
            } finally {
                socket.close()
            }
            return time
        } catch (e: Exception) {
            Logger.error("ip=${udpIp}, msg=${e.message}")
        }
        return time
    }
}
