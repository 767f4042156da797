package com.velvibex.huicheng.net.dns

import com.velvibex.huicheng.util.Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xbill.DNS.ARecord
import org.xbill.DNS.DClass
import org.xbill.DNS.Flags
import org.xbill.DNS.Message
import org.xbill.DNS.Rcode
import org.xbill.DNS.Section
import org.xbill.DNS.SimpleResolver
import org.xbill.DNS.Type
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.SocketException
import java.time.Duration
import kotlin.concurrent.thread

/**
 * The domain strategy's DNS server. Names of the white list (exact, or "*.example" for the name
 * and all below it) are resolved through the upstream server and answered with handed-out
 * addresses from IpTable; every other query is forwarded to the upstream server as it is.
 */
class LocalDnsServer(dnsServer: String, private val whiteList: List<String>) {
    private val upstream = InetSocketAddress(dnsServer, UPSTREAM_PORT)
    private var socket: DatagramSocket? = null

    suspend fun start(address: InetSocketAddress) = withContext(Dispatchers.IO) {
        val server = DatagramSocket(address)
        socket = server
        Logger.info("local dns server on $address, upstream=$upstream, whiteList=$whiteList")
        thread(name = "LocalDnsServer") {
            val buffer = ByteArray(1500)
            while (!server.isClosed) {
                val packet = DatagramPacket(buffer, buffer.size)
                try {
                    server.receive(packet)
                    val answer = answer(packet.data.copyOf(packet.length))
                    server.send(DatagramPacket(answer, answer.size, packet.socketAddress))
                } catch (e: SocketException) {
                    break
                } catch (e: Exception) {
                    Logger.warn("local dns: $e")
                }
            }
        }
    }

    fun stop(scope: CoroutineScope) {
        scope.launch(Dispatchers.IO) {
            socket?.close()
            Logger.info("local dns server stopped")
        }
    }

    private fun isWhiteListed(name: String) = whiteList.any {
        val entry = it.trim().trimEnd('.').lowercase()
        if (entry.startsWith("*.")) name == entry.substring(2) || name.endsWith(entry.substring(1)) else name == entry
    }

    private fun answer(query: ByteArray): ByteArray {
        val request = Message(query)
        val question = request.question
        val name = question?.name?.toString(true)?.lowercase()
        if (question == null || question.type != Type.A || name == null || !isWhiteListed(name)) {
            return forward(query)
        }
        val upstreamAnswer = resolver().send(Message.newQuery(question))
        val reply = Message(request.header.id)
        reply.header.setFlag(Flags.QR.toInt())
        reply.header.setFlag(Flags.RD.toInt())
        reply.header.setFlag(Flags.RA.toInt())
        reply.header.rcode = upstreamAnswer.header.rcode
        reply.addRecord(question, Section.QUESTION)
        for (record in upstreamAnswer.getSection(Section.ANSWER)) {
            if (record is ARecord) {
                val fake = IpTable.handOut(record.address.hostAddress ?: continue)
                reply.addRecord(ARecord(question.name, DClass.IN, record.ttl, InetAddress.getByName(fake)), Section.ANSWER)
            }
        }
        if (upstreamAnswer.header.rcode != Rcode.NOERROR) Logger.warn("upstream rcode for $name: ${upstreamAnswer.rcode}")
        return reply.toWire()
    }

    private fun forward(query: ByteArray): ByteArray = DatagramSocket().use { client ->
        client.soTimeout = TIMEOUT_MS
        client.send(DatagramPacket(query, query.size, upstream))
        val packet = DatagramPacket(ByteArray(1500), 1500)
        client.receive(packet)
        packet.data.copyOf(packet.length)
    }

    private fun resolver() = SimpleResolver(upstream).apply { timeout = Duration.ofMillis(TIMEOUT_MS.toLong()) }

    private companion object {
        const val UPSTREAM_PORT = 5312
        const val TIMEOUT_MS = 2000
    }
}
