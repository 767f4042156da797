/*
 * Pins down the rules the feature tests rest on, each one checked against the running app. They
 * cover node load status and sort value, version strings and left-time text, and the login
 * response envelope. They also cover the database server request and its timers, the UDP probe
 * port, many node-list filters at once, a progress ring made in code, and service message
 * wrapping. Most tests call launchToMain first so the app and backend are up. RetrofitCallStub is
 * the Call handed to Retrofit callbacks that never use it.
 */
package com.velvibex.huicheng

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Bundle
import android.view.View
import com.velvibex.huicheng.data.model.http.GetUserInfoResp
import com.velvibex.huicheng.data.model.http.LoginResp
import com.velvibex.huicheng.data.model.tcp.ClientInfoBean
import com.velvibex.huicheng.data.model.tcp.NodeServer
import com.velvibex.huicheng.data.model.tcp.getSortValue
import com.velvibex.huicheng.data.model.tcp.getStatus
import com.velvibex.huicheng.data.repo.InitRepository
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.data.source.remote.NodeServerRemoteDataSource
import com.velvibex.huicheng.data.source.remote.UserRemoteDataSource
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.net.http.HttpCallback
import com.velvibex.huicheng.net.probe.PingProber
import com.velvibex.huicheng.net.tcp.DbTcpServer
import com.velvibex.huicheng.net.tcp.TcpCallback
import com.velvibex.huicheng.net.tcp.TcpException
import com.velvibex.huicheng.service.MainProgressData
import com.velvibex.huicheng.service.ServiceMessenger
import com.velvibex.huicheng.ui.widget.CircleProgressBar
import com.velvibex.huicheng.util.NodeListFilter
import com.velvibex.huicheng.util.compareVersion
import com.velvibex.huicheng.util.isValidVersion
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import kotlin.concurrent.thread

/** The rules the jobs rest on, against the running app and its stand-ins. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun nodeStatusAndSortValue() {
        launchToMain()
        // Load is online over limit: 49 of 100 gives status 1, 50 gives status 2, and 95 and 120
        // both give status 3.
        fun load(online: Int) = NodeServer(onlineNumber = online, upperLimitNumber = 100).getStatus()
        assertEquals(listOf(1, 2, 3, 3), listOf(49, 50, 95, 120).map { load(it) })
        val free = NodeServer(nodeType = 1, onlineNumber = 50, upperLimitNumber = 100).apply { timeDelay = 250 }
        // A free node at 50 % load and 250 ms delay, with 500 as the argument, sorts at 9000. A
        // type-2 node with nodeByid 3, at the same load and delay, sorts at 3000 give or take 1.
        assertEquals(9000, free.getSortValue(500))
        val vip = NodeServer(nodeType = 2, nodeByid = 3, onlineNumber = 50, upperLimitNumber = 100).apply { timeDelay = 250 }
        assertEquals(3000.0, vip.getSortValue(500).toDouble(), 1.0)
    }

    @Test
    fun versionsAndLeftTime() {
        launchToMain()
        assertTrue(isValidVersion("1.0.6.7"))
        assertFalse(isValidVersion("1.0.6"))
        assertFalse(isValidVersion(null))
        assertTrue("1.0.10.0".compareVersion("1.0.9.9") > 0)
        assertEquals(0, "1.0.6.7".compareVersion("1.0.6.7"))

        // Sets userInfo with a fixed now time and the given end time, then asks for the left-time
        // text.
        fun left(end: String) = UserRepository.run {
            userInfo = GetUserInfoResp().apply { nowTime = "2026/01/01 00:00:00"; endTime = end }
            getLeftTimeStr()
        }
        // Two days and two hours show both units. Five hours ten minutes show hours only, and
        // thirty minutes show the under-one-hour text. An end already past gives an empty string.
        assertEquals("2天2小时", left("2026/01/03 02:00:00"))
        assertEquals("5小时", left("2026/01/01 05:10:00"))
        assertEquals("不足1小时", left("2026/01/01 00:30:00"))
        assertEquals("", left("2025/12/31 00:00:00"))
    }

    @Test
    fun userEnvelopeBranches() {
        launchToMain()
        val results = mutableListOf<String>()
        val callback = object : HttpCallback<LoginResp> {
            override fun onSuccess(data: LoginResp) { results.add("ok ${data.code} ${data.errCode} ${data.userId}") }
            override fun onError(t: Throwable) { results.add("error ${t.message}") }
        }
        // Each body goes through LoginCallback.onResponse. Unparsable text reports the
        // network-failure message, and code 400 reports its msg. Code 200 with errcode 0 reports
        // errmsg, while errcode 1 succeeds with userId 7.
        listOf(
            "not json",
            """{"code":400,"msg":"验证码错误"}""",
            """{"code":200,"msg":{"errcode":0,"errmsg":"拒绝"}}""",
            """{"code":200,"msg":{"errcode":1,"userId":7}}"""
        ).forEach { UserRemoteDataSource.LoginCallback(callback).onResponse(RetrofitCallStub, Response.success(it)) }
        assertEquals(listOf("error 网络连接失败，请稍后再试", "error 验证码错误", "error 拒绝", "ok 200 1 7"), results)
    }

    @Test
    fun dbServerRequestMovesOnAfterATimeoutOrARefusal() {
        launchToMain()
        // This server accepts connections and never answers, so a request to it can only end by
        // timing out.
        val silent = ServerSocket(0)
        thread(isDaemon = true) { while (true) silent.accept() }
        // Bound and then closed, this port refuses connections.
        val refused = ServerSocket(0).use { it.localPort }
        InitRepository.dbServerIpList.clear()
        // The addresses are tried in order: the refused one, the silent one, then the backend,
        // whose reply carries the country code.
        InitRepository.dbServerIpList.addAll(listOf("127.0.0.1:$refused", "127.0.0.1:${silent.localPort}", Backend.dbAddress))
        var result: Any? = null
        NodeServerRemoteDataSource().requestClientInfo(object : TcpCallback<ClientInfoBean> {
            override fun onSuccess(data: ClientInfoBean) { result = data }
            override fun onError(error: TcpException) { result = error }
        })
        // Advancing the clock 1 s per check lets the silent server's timeout fire, and 15 s of
        // real time bounds the whole walk.
        assertTrue(Host.waitUntil(15000) { Host.advance(1000); result != null })
        assertEquals(Backend.countryCode, (result as ClientInfoBean).countryCode)
    }

    @Test
    fun dbServerRequestsKeepTheirOwnTimersAndReportOnce() {
        launchToMain()
        // Each server reads one byte, writes reply unless it is null, and then closes the
        // connection.
        fun server(reply: Int?) = ServerSocket(0).also { socket ->
            thread(isDaemon = true) {
                while (true) socket.accept().use { it.getInputStream().read(); reply?.let { r -> it.getOutputStream().write(r) } }
            }
        }
        val results = mutableListOf<String>()
        fun request(port: Int, name: String, waitTime: Long) = DbTcpServer.request(
            DbTcpServer.Params("127.0.0.1", port, byteArrayOf(1), { it }, ByteArray::class, waitTime),
            object : TcpCallback<ByteArray> {
                override fun onSuccess(data: ByteArray) { results.add("$name ${data[0]}") }
                override fun onError(error: TcpException) { results.add("$name error") }
            })
        // A reply to one request leaves the other's pending result in place.
        request(server(7).localPort, "slow", 5000)
        Thread.sleep(500)
        request(server(8).localPort, "quick", 0)
        assertTrue(Host.waitUntil { results == listOf("quick 8") })
        // The slow reply, with waitTime 5000, is only reported once the clock moves 5000 ms, after
        // the quick one with waitTime 0. Each request therefore keeps its own timer.
        Host.advance(5000)
        assertEquals(listOf("quick 8", "slow 7"), results)
        // A server that closes without a word is one error, not a second one at the timeout.
        results.clear()
        // A server that closes without replying gives one error, and advancing 11 s afterwards
        // adds no second report.
        request(server(null).localPort, "closed", 0)
        assertTrue(Host.waitUntil { results.isNotEmpty() })
        Host.advance(11000)
        assertEquals(listOf("closed error"), results)
    }

    @Test
    fun probeGoesToTheGivenPort() {
        launchToMain()
        // The echo socket reads one datagram and answers from its own port. measureDelay must send
        // to that port and see the reply within 2000 ms.
        val echo = DatagramSocket(0, InetAddress.getByName("127.0.0.1"))
        var asked = false
        thread(isDaemon = true) {
            val packet = DatagramPacket(ByteArray(4), 4)
            echo.receive(packet)
            asked = true
            echo.send(DatagramPacket("1".toByteArray(), 1, packet.socketAddress))
        }
        assertTrue(PingProber.measureDelay(2000, "127.0.0.1", echo.localPort) < 2000)
        assertTrue(asked)
    }

    @Test
    fun nodeListsFilteredAtOnceAllFinish() {
        launchToMain()
        // More filters than the shared pool has threads, each waiting on the probes of its nodes.
        val filters = 4 * maxOf(2, Runtime.getRuntime().availableProcessors())
        val finished = mutableListOf<List<NodeServer>>()
        // At least eight filters run, for example 32 on an eight-core machine. Each probes two
        // local addresses and passes its list to the callback.
        repeat(filters) {
            NodeListFilter().start(listOf(NodeServer(1, ip = "127.0.0.1"), NodeServer(2, ip = "127.0.0.2"))) { finished.add(it) }
        }
        assertTrue(Host.waitUntil { finished.size == filters })
    }

    @Test
    fun progressRingMadeInCodeDrawsAtItsWidth() {
        // The ring is made from code with no attributes, and setBackgroundWidth gives its
        // background stroke 40 px.
        val ring = CircleProgressBar(RuntimeEnvironment.getApplication())
        ring.setBackgroundWidth(40f)
        ring.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY))
        ring.layout(0, 0, 300, 300)
        val bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)
        ring.draw(Canvas(bitmap))
        // The ring is 100 px around the centre and 40 px wide, so 85 px above the centre is on it.
        assertEquals(Color.GRAY, bitmap.getPixel(150, 65))
    }

    @Test
    fun serviceMessagesWrapTheirData() {
        launchToMain()
        // Each value is wrapped with wrapMsgData and read back with getDataFromMsg. Ints, strings,
        // a data class and a Bundle come back equal, while null and a plain Any come back null.
        fun roundTrip(data: Any?) = ServiceMessenger.getDataFromMsg(ServiceMessenger.wrapMsgData(1, data))
        assertEquals(5, roundTrip(5))
        assertEquals("s", roundTrip("s"))
        assertNull(roundTrip(null))
        assertNull(roundTrip(Any()))
        val data = MainProgressData(true, null, true, listOf("p"), null, null, null)
        assertEquals(data, roundTrip(data))
        val bundle = Bundle().apply { putInt("k", 1) }
        assertEquals(1, (roundTrip(bundle) as Bundle).getInt("k"))
    }
}

/** The Call a Retrofit callback is handed; the callbacks under test never use it. */
object RetrofitCallStub : retrofit2.Call<String> {
    /**
     * clone returns itself, and the state queries return false or Timeout.NONE. execute, enqueue
     * and request throw UnsupportedOperationException, so any use by a callback would fail the
     * test.
     */
    override fun clone() = this
    override fun execute(): Response<String> = throw UnsupportedOperationException()
    override fun enqueue(callback: retrofit2.Callback<String>) = throw UnsupportedOperationException()
    override fun isExecuted() = false
    override fun cancel() {}
    override fun isCanceled() = false
    override fun request(): okhttp3.Request = throw UnsupportedOperationException()
    override fun timeout(): okio.Timeout = okio.Timeout.NONE
}
