/*
 * Speaks SOCKS5 and DNS only as far as its handlers go; where their answers differ from those
 * standards is noted at those lines.
 */
package com.velvibex.huicheng.host

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.velvibex.huicheng.util.AppBuildInfo
import org.xbill.DNS.ARecord
import org.xbill.DNS.DClass
import org.xbill.DNS.Flags
import org.xbill.DNS.Message
import org.xbill.DNS.Rcode
import org.xbill.DNS.Section
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import javax.imageio.ImageIO
import java.io.OutputStream
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread
import kotlin.random.Random

/**
 * Stand-in for the servers the app talks to, all on this machine: the HTTP API (user, general and
 * log servers, plus the files and pages the configuration names), the db server (the text wire
 * format of stubs/jni/nodeserver.c), and the node (SOCKS5 with RFC 1929 authentication for the
 * master link, UDP echo on 8000 for PingProber, DNS on 5312 for the domain strategy). It keeps
 * real state: verify codes per phone, accounts and tokens, node allocations, uploaded logs.
 * Accounts are never VIP here: VIP purchase is billing, which answers unpaid.
 */
object Backend {
    class Account(val userId: Int, val phone: String) {
        val username = "hc$phone"
        var token = newSecret()
        var experienceUsed = false
        var experienceEnd = 0L
        /** Only tests set this (a paid account); the purchase page never does. */
        var vipEnd = 0L
    }

    /** Settings the start configuration is built from; tests may change them. */
    val web = mutableListOf<Pair<String, String>>()
    var countryCode = 852
    var whiteAreaCode = ""
    var updateVersion = "1.0.6.7"
    var minSupportVersion = "1.0.0.0"
    var notification = "欢迎使用回城加速"
    var proxyStrategy = 1 to 3
    var freeTpList = listOf("game.example", "*.cdn.game.example")
    var appPackageName = listOf("com.game.example")
    var hideList = listOf<String>()
    var topList = listOf<String>()
    val dnsRecords = ConcurrentHashMap(mapOf("game.example" to "10.10.0.1", "www.cdn.game.example" to "10.10.0.2"))

    val codes = ConcurrentHashMap<String, String>()
    val accounts = ConcurrentHashMap<String, Account>()
    val logs = CopyOnWriteArrayList<String>()
    /** Node login ("<username>.2") to the password handed out with the allocation. */
    val allocations = ConcurrentHashMap<String, String>()
    /** Open master links by node login. */
    val masterLinks = ConcurrentHashMap<String, Socket>()
    val nodes = mutableListOf(
        Node(1, "香港一线", "127.0.0.1", 1, 12, 100), Node(2, "香港二线", "127.0.0.2", 1, 95, 100),
        Node(3, "台湾专线", "127.0.0.3", 2, 30, 100), Node(4, "日本一线", "127.0.0.4", 1, 60, 100)
    )
    /** The node refuses every password (tests of the auth-failure retry). */
    var refuseAuth = false

    class Node(val id: Int, val name: String, val ip: String, val nodeType: Int, var online: Int, val limit: Int)

    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val db = ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"))
    private val socks = ServerSocket(0, 50, InetAddress.getByName("0.0.0.0"))
    private val echo = DatagramSocket(InetSocketAddress("0.0.0.0", 8000))
    private val gson = Gson()
    private val time = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())

    val httpBase get() = "http://127.0.0.1:${http.address.port}/"
    val dbAddress get() = "127.0.0.1:${db.localPort}"

    init {
        http.createContext("/") { exchange -> safely(exchange) { route(exchange) } }
        http.executor = null
        http.start()
        serve(db) { handleDb(it) }
        serve(socks) { handleSocks(it) }
        thread(isDaemon = true, name = "node-echo") { udp(echo) { "1".toByteArray() } }
        // One DNS socket per node address: a resolver takes answers only from the address it asked.
        nodes.map { it.ip }.distinct().forEach { ip ->
            val dns = DatagramSocket(InetSocketAddress(ip, 5312))
            thread(isDaemon = true, name = "node-dns") { udp(dns) { answerDns(it) } }
        }
        AppBuildInfo.userBaseUrl = "${httpBase}index.php/"
        AppBuildInfo.generalBaseUrl = httpBase
        AppBuildInfo.logBaseUrl = "${httpBase}v1/"
        println("backend: http $httpBase, db $dbAddress, node socks ${socks.localPort}")
    }

    /** Starts the servers (once) and points the app's base URLs at them. */
    fun start() = this

    private fun newSecret() = (1..16).map { "0123456789abcdef"[Random.nextInt(16)] }.joinToString("")

    private fun serve(server: ServerSocket, handler: (Socket) -> Unit) = thread(isDaemon = true) {
        while (true) {
            val socket = server.accept()
            thread(isDaemon = true) { runCatching { handler(socket) } }
        }
    }

    private fun udp(socket: DatagramSocket, answer: (ByteArray) -> ByteArray?) {
        val buffer = ByteArray(1500)
        while (true) {
            val packet = DatagramPacket(buffer, buffer.size)
            socket.receive(packet)
            val reply = runCatching { answer(packet.data.copyOf(packet.length)) }.getOrNull() ?: continue
            socket.send(DatagramPacket(reply, reply.size, packet.socketAddress))
        }
    }

    // ---- HTTP ----

    private fun safely(exchange: HttpExchange, block: () -> Unit) = try {
        block()
    } catch (e: Exception) {
        e.printStackTrace()
        send(exchange, 500, "error")
    }

    private fun send(exchange: HttpExchange, status: Int, body: String, type: String = "application/json") =
        sendBytes(exchange, status, body.toByteArray(), "$type; charset=utf-8")

    private fun sendBytes(exchange: HttpExchange, status: Int, body: ByteArray, type: String) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun query(exchange: HttpExchange): Map<String, String> =
        exchange.requestURI.rawQuery.orEmpty().split("&").filter { "=" in it }
            .associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val q = query(exchange)
        when {
            path == "/client.php" && q["type"] == "start" -> send(exchange, 200, gson.toJson(mapOf("info" to startConfig())))
            path == "/client.php" && q["type"] == "ucenter" -> send(exchange, 200, gson.toJson(mapOf("info" to userCenter())))
            path.startsWith("/index.php/user/") -> send(exchange, 200, user(path.removePrefix("/index.php/user/"), q))
            path == "/v1/tp2cn" -> {
                logs.add(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
                send(exchange, 200, """{"code":200}""")
            }
            path == "/files/update.apk" -> sendBytes(exchange, 200, ByteArray(64 * 1024) { it.toByte() }, "application/octet-stream")
            path.startsWith("/files/") -> sendBytes(exchange, 200, picture(), "image/png")
            path.startsWith("/web/") -> send(exchange, 200, "<html><body><h1>${path.removePrefix("/web/")}</h1></body></html>", "text/html")
            else -> send(exchange, 404, "not found", "text/plain")
        }
    }

    /** The splash and tab pictures: one plain colour. */
    private fun picture(): ByteArray {
        val image = BufferedImage(36, 64, BufferedImage.TYPE_INT_RGB)
        image.createGraphics().apply { color = Color(0x1E6FE8); fillRect(0, 0, 36, 64) }
        return ByteArrayOutputStream().also { ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun startConfig() = mapOf(
        "mainTab" to listOf(mapOf("name" to "回城", "tag" to "tp"), mapOf("name" to "我的", "tag" to "mine")) +
            web.map { (name, url) -> mapOf("name" to name, "tag" to "web", "webUrl" to url) },
        "splashPic" to mapOf("portrait" to "${httpBase}files/splash.png", "landscape" to "${httpBase}files/splash.png"),
        "update" to mapOf(
            "version" to updateVersion, "message" to "新版本 $updateVersion", "minSupportVersion" to minSupportVersion,
            "upgradeUrl" to "${httpBase}files/update.apk"
        ),
        "dbServer" to mapOf(
            "domainNamePort" to listOf(dbAddress),
            "proxyStrategy" to mapOf("free" to proxyStrategy.first, "vip" to proxyStrategy.second),
            "tpList" to mapOf("freeTpList" to freeTpList, "vipTpList" to listOf("vip.game.example"), "appPackageName" to appPackageName),
            "sortTimeDelay" to mapOf("radio" to 80, "threshold" to 300),
            "sortVip" to mapOf("radio" to 80),
            "stateRadio" to mapOf("idle" to 50, "busy" to 95, "close" to 100),
            "topList" to topList, "hideList" to hideList
        ),
        "homeTip" to "选择通道后点击加速",
        "uploadLogLevel" to 3
    )

    private fun userCenter() = mapOf(
        "vipPurchase" to "${httpBase}web/vip", "purchaseOrder" to "${httpBase}web/orders#arg_2",
        "exchangeCode" to "${httpBase}web/exchange#arg_1", "supportPlatform" to "${httpBase}web/platforms",
        "messageAnnouncement" to "${httpBase}web/notices", "qqGroupSchema" to "${httpBase}web/feedback"
    )

    /** The user server's envelope: msg is an error text, or an object with errcode 1 and the fields. */
    private fun ok(fields: Map<String, Any?> = emptyMap()) =
        gson.toJson(mapOf("code" to 200, "msg" to fields + mapOf("errcode" to 1, "errmsg" to "ok")))

    private fun fail(text: String) = gson.toJson(mapOf("code" to 400, "msg" to text))

    private fun account(userId: String?, token: String?) =
        accounts.values.firstOrNull { it.userId.toString() == userId && it.token == token }

    private fun user(action: String, q: Map<String, String>): String = when (action) {
        "verify_code" -> {
            val phone = q["name"].orEmpty()
            if (phone.isBlank()) fail("手机号错误") else {
                val code = (100000 + Random.nextInt(900000)).toString()
                codes[phone] = code
                println("backend: SMS to +${q["code"]} $phone: verify code $code")
                ok()
            }
        }
        "login" -> {
            val phone = q["reg_source"].orEmpty()
            if (codes[phone] == null || codes[phone] != q["technology"]) fail("验证码错误") else {
                codes.remove(phone)
                val account = accounts.getOrPut(phone) { Account(10000 + accounts.size, phone) }
                account.token = newSecret()
                ok(mapOf("userId" to account.userId, "token" to account.token, "username" to account.username))
            }
        }
        "token_login" -> if (account(q["libPhysicPhys"], q["strTechnology"]) == null) fail("登录已过期") else ok()
        "info" -> account(q["libPhysicPhys"], q["strTechnology"])?.let { a ->
            val now = System.currentTimeMillis()
            val isVip = if (a.vipEnd > now) 2 else if (a.experienceEnd > now) 1 else 0
            ok(mapOf(
                "isVip" to isVip, "nowTime" to time.format(Date(now)),
                "endTime" to time.format(Date(maxOf(a.vipEnd, a.experienceEnd, now))), "whiteAreaCode" to whiteAreaCode
            ))
        } ?: fail("登录已过期")
        "experience_time" -> accounts.values.firstOrNull { it.userId.toString() == q["user_id"] && it.token == q["secret_hash"] }?.let { a ->
            if (a.experienceUsed) gson.toJson(mapOf("code" to 200, "msg" to mapOf("errcode" to 0, "errmsg" to "体验时长已领取过"))) else {
                a.experienceUsed = true
                a.experienceEnd = System.currentTimeMillis() + 2 * 3600 * 1000
                ok()
            }
        } ?: fail("登录已过期")
        "notification" -> ok(mapOf("notificationList" to listOf(mapOf("msgTitle" to notification))))
        "report_init" -> ok(mapOf("tgyid" to "1001"))
        else -> fail("unknown $action")
    }

    // ---- db server ----

    private fun handleDb(socket: Socket) = socket.use {
        val lines = mutableListOf<String>()
        val reader = socket.getInputStream().bufferedReader()
        while (true) {
            val line = reader.readLine() ?: break
            if (line.isEmpty()) break
            lines.add(line)
        }
        val fields = lines.drop(1).filter { "=" in it }.associate { it.substringBefore("=") to it.substringAfter("=") }
        val reply = when (lines.firstOrNull()) {
            "HC1 CLIENT_INFO" -> "HC1 CLIENT_INFO\nlineId=1\ncountryCode=$countryCode\nip=${socket.inetAddress.hostAddress}\n"
            "HC1 NODE_LIST" -> "HC1 NODE_LIST\nlineId=${fields["lineId"]}\nnextUpdateIntervalTime=300\n" + nodes.joinToString("") { nodeText(it) }
            "HC1 ALLOC_NODE" -> allocate(fields)
            else -> "bad request\n"
        }
        socket.getOutputStream().write(reply.toByteArray())
        socket.getOutputStream().flush()
    }

    private fun nodeText(n: Node) = "[node]\nid=${n.id}\nname=${n.name}\nip=${n.ip}\ntcpPort=${socks.localPort}\n" +
        "udpPort=8000\nnodeType=${n.nodeType}\nnodeByid=${n.id}\nonlineNumber=${n.online}\nupperLimitNumber=${n.limit}\n"

    private fun allocate(fields: Map<String, String>): String {
        val account = account(fields["userId"], fields["token"]) ?: return "HC1 ALLOC_NODE\ncode=1\nmsg=登录已过期，请重新登录\n"
        val nodeId = fields["ids"].orEmpty().split(";").firstOrNull()?.split(",")?.getOrNull(1)?.toIntOrNull()
        val node = nodes.firstOrNull { it.id == nodeId } ?: return "HC1 ALLOC_NODE\ncode=2\nmsg=节点不存在\n"
        val login = "${account.username}.2"
        if (fields["userName"] != login) return "HC1 ALLOC_NODE\ncode=3\nmsg=用户名错误\n"
        val password = newSecret()
        allocations[login] = password
        return "HC1 ALLOC_NODE\ncode=0\nmsg=ok\npassword=$password\n" + nodeText(node)
    }

    // ---- node ----

    private fun handleSocks(socket: Socket) {
        val input = DataInputStream(socket.getInputStream())
        val output: OutputStream = socket.getOutputStream()
        if (input.read() != 5) return socket.close()
        input.readFully(ByteArray(input.read()))
        // Always selects method 2 (username and password), whatever methods the client offered.
        // Under RFC 1928 the server chooses from the offered list, or answers 0xFF.
        output.write(byteArrayOf(5, 2))
        // The sub-negotiation version byte is read but not checked against 1, the value RFC 1929
        // expects.
        input.read()
        val user = ByteArray(input.read()).also { input.readFully(it) }.toString(Charsets.UTF_8)
        val password = ByteArray(input.read()).also { input.readFully(it) }.toString(Charsets.UTF_8)
        if (refuseAuth || allocations[user] != password) {
            output.write(byteArrayOf(1, 1))
            return socket.close()
        }
        output.write(byteArrayOf(1, 0))
        input.readFully(ByteArray(10))
        output.write(byteArrayOf(5, 0, 0, 1, 0, 0, 0, 0, 0, 0))
        masterLinks.put(user, socket)?.close()
    }

    /** Sends the node's kick-off notice (1 user, 2 admin, 3 other) on a master link. */
    fun kick(login: String, reason: Int) {
        masterLinks.remove(login)?.let { it.getOutputStream().write(reason); it.getOutputStream().flush() }
    }

    private fun answerDns(query: ByteArray): ByteArray {
        val request = Message(query)
        val question = request.question
        val reply = Message(request.header.id)
        reply.header.setFlag(Flags.QR.toInt())
        reply.addRecord(question, Section.QUESTION)
        // Only the first question is answered. Any query type for a listed name gets an A record
        // with a fixed 60 s TTL, and names are matched without the trailing dot.
        val ip = dnsRecords[question.name.toString(true)]
        if (ip == null) reply.header.rcode = Rcode.NXDOMAIN
        else reply.addRecord(ARecord(question.name, DClass.IN, 60, InetAddress.getByName(ip)), Section.ANSWER)
        return reply.toWire()
    }
}
