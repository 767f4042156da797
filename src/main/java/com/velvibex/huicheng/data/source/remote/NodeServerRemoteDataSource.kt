/*
 * Sends requests to a list of data-center servers over TCP and tries them in turn until one
 * answers. Each public method takes the last index that worked and a copy of the server list. It
 * then passes request builders and response parsers from NodeServerJni to the private request
 * method. That method resolves an ip:port and calls DbTcpServer. On an unusable address or an
 * error with code 1, it moves to the next entry. A success stores its index in dbAvailableIndex,
 * so later calls start from that server. Once every entry has been tried, the caller's callback
 * gets an error.
 */
package com.velvibex.huicheng.data.source.remote

import com.blankj.utilcode.util.RegexUtils
import com.velvibex.huicheng.data.model.tcp.AllocNodeReq
import com.velvibex.huicheng.data.model.tcp.AllocNodeServerBean
import com.velvibex.huicheng.data.model.tcp.ClientInfoBean
import com.velvibex.huicheng.data.model.tcp.NodeServerListBean
import com.velvibex.huicheng.data.repo.InitRepository
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.jni.NodeServerJni
import com.velvibex.huicheng.net.tcp.DbTcpServer
import com.velvibex.huicheng.net.tcp.TcpCallback
import com.velvibex.huicheng.net.tcp.TcpException
import com.velvibex.huicheng.util.AppUtils
import com.velvibex.huicheng.util.DeviceInfo
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.idsToString
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

/**
 * Its only state, dbAvailableIndex, is shared by every request made through one instance.
 */
class NodeServerRemoteDataSource {

    // 记录当前第一次可以成功访问数据中心的索引
    private val dbAvailableIndex = AtomicInteger(0)

    // 数据中心地址列表
    private val dbServerList: List<String>
        get() = InitRepository.instance.dbServerIpList.toMutableList() // 对原始数据进行拷贝

    // 获取索引对应的ip和port
    private fun getIpPort(dbList: List<String>?, index: Int): Pair<String, Int>? {
        // Returns null after logging when the list is null or empty, when the index is past the
        // end, when the entry does not split into exactly two parts, when RegexUtils rejects the
        // ip, or when the port is not an integer; request treats null as a reason to move on.
        if (dbList.isNullOrEmpty()) {
            Logger.e("dbList is NullOrEmpty")
        } else {
            if (index >= dbList.size) {
                Logger.w("index out of db list")
            } else {
                val ipPort = dbList[index].split(":")
                if (ipPort.size == 2) {
                    val ip = ipPort[0]
                    val port = ipPort[1].toIntOrNull()
                    if (RegexUtils.isIP(ip)) {
                        if (port != null) {
                            return Pair(ip, port)
                        } else {
                            Logger.w("illegal port -> ${ipPort[1]}")
                        }
                    } else {
                        Logger.w("illegal ip -> $ip")
                    }
                } else {
                    Logger.w("illegal ipPort -> $ipPort")
                }
            }
        }
        return null
    }

    /**
     * Tries one server, then recurses through retry to the next one; reqCount counts the attempts,
     * so at most dbTotalNum servers are tried per call. Example: with dbTotalNum=3 and reqIndex=2,
     * it tries index 2, then 0, then 1, and the fourth call, with reqCount=3, reports failure.
     */
    private fun <T : Any> request(
        reqIndex: Int,
        reqCount: Int,
        dbTotalNum: Int,
        dbList: List<String>,
        kClazz: KClass<T>,
        reqParser: () -> ByteArray,
        respParser: (ByteArray) -> T?,
        callback: TcpCallback<T>,
        timeout: Long,
    ) {
        Logger.d("reqIndex=$reqIndex, reqCount=$reqCount, dbTotalNum=$dbTotalNum, type=${kClazz.java.simpleName}")
        // Reached after every server has been tried once; the message includes the simple name of
        // the response type.
        if (reqCount >= dbTotalNum) {
            val exception = TcpException("服务器连接失败: ${kClazz.java.simpleName}")
            callback.onError(exception)
            return
        }
        // A stored index beyond a shorter list is taken modulo its size, so no attempt is lost.
        val ipPort = getIpPort(dbList, reqIndex % dbTotalNum)
        // Wraps the index modulo dbTotalNum, so dbTotalNum must be above zero.
        val retry = {
            val nextReqIndex = (reqIndex + 1) % dbTotalNum
            request(
                nextReqIndex,
                reqCount + 1,
                dbTotalNum,
                dbList,
                kClazz,
                reqParser,
                respParser,
                callback,
                timeout
            )
        }
        Logger.d("ipPort=$ipPort")
        if (ipPort == null) {
            retry()
        } else {
            val ip = ipPort.first
            val port = ipPort.second
            // Gives the chosen ip and port to the native layer before reqParser builds the request
            // bytes, and keeps that order on each attempt.
            NodeServerJni.setCommonParams(2, ip, port)
            // reqParser runs again on every attempt, so the request bytes are rebuilt for each
            // server tried.
            val reqBytes = reqParser()
            DbTcpServer.instance.request(
                DbTcpServer.Params(ip, port, reqBytes, respParser, kClazz, timeout),
                object : TcpCallback<T> {
                    override fun onSuccess(resp: T) {
                        Logger.i("set available db server index=$reqIndex, reqCount=$reqCount, dbTotalNum=$dbTotalNum, type=${kClazz.java.simpleName}")
                        // Stores reqIndex as passed in, without reducing it modulo the list size;
                        // later calls rely on the modulo at the lookup above.
                        dbAvailableIndex.set(reqIndex)
                        callback.onSuccess(resp)
                    }

                    override fun onError(exception: TcpException) {
                        Logger.e("error code=${exception.code}, reqCount=$reqCount, dbTotalNum=$dbTotalNum")
                        Logger.printStackTrace(exception)
                        // code 1 时尝试下一个数据中心
                        if (exception.code == 1) {
                            retry()
                        } else {
                            // Any other code ends the chain at once and reaches the caller
                            // unchanged, with the remaining servers left untried.
                            callback.onError(exception)
                        }
                    }
                }
            )
        }
    }

    // 请求客户端信息
    fun requestClientInfo(callback: TcpCallback<ClientInfoBean>) {
        Logger.d()
        val reqParser = { NodeServerJni.createClientInfoReq() }
        val respParser = { bytes: ByteArray -> NodeServerJni.parseClientInfoResp(bytes) }
        // The list is copied once here, so every retry of this call walks the same entries even if
        // InitRepository's list changes meanwhile.
        val reqIndex = dbAvailableIndex.get()
        val dbList = dbServerList
        val dbTotalNum = dbList.size
        if (dbTotalNum == 0) {
            callback.onError(TcpException("当前没有可用的服务器"))
        } else {
            request(
                reqIndex,
                0,
                dbTotalNum,
                dbList,
                ClientInfoBean::class,
                reqParser,
                respParser,
                callback,
                0
            )
        }
    }

    // 请求服务器列表
    fun requestNodeServerList(lineId: Int, callback: TcpCallback<NodeServerListBean>) {
        Logger.d("lineId=$lineId")
        val reqParser = { NodeServerJni.createNodeServerListBeanReq(lineId) }
        val respParser = { bytes: ByteArray -> NodeServerJni.parseNodeServerListBeanResp(bytes) }
        val reqIndex = dbAvailableIndex.get()
        val dbList = dbServerList
        val dbTotalNum = dbList.size
        if (dbTotalNum == 0) {
            callback.onError(TcpException("当前没有可用的服务器"))
        } else {
            // Passes a timeout of 2000, while the other two requests pass 0; how each value is
            // applied is up to DbTcpServer.
            request(
                reqIndex,
                0,
                dbTotalNum,
                dbList,
                NodeServerListBean::class,
                reqParser,
                respParser,
                callback,
                2000
            )
        }
    }

    // 分配节点
    fun requestAllocNodeServer(lineId: Int, freeChannel: Boolean, ids: Array<IntArray>, callback: TcpCallback<AllocNodeServerBean>) {
        Logger.d("lineId=$lineId, freeChannel=$freeChannel, ids=${ids.idsToString()}")
        // Login is checked before anything is built, so no server is contacted for a logged-out
        // user.
        if (!UserRepository.isLoggedIn) {
            callback.onError(TcpException("请先登录"))
            return
        }
        // The fields come from the current login response and device data. If loginResp is null,
        // token stays null, userId falls back to -1, and userName becomes "null.2", because string
        // templates print null as text.
        val allocNodeReq = AllocNodeReq().apply {
            val loginResp = UserRepository.loginResp
            token = loginResp?.token
            machineCode = DeviceInfo.getShortDeviceId()
            userId = loginResp?.userId ?: -1
            userName = "${loginResp?.username}.2"
            userType = 1
            modeType = 4
            verno = AppUtils.instance.getAppVersion()
            mid = DeviceInfo.getMacAddressAsLong()
            spid = AppUtils.instance.getSpId().toInt()
            appType = 2
            this.lineId = lineId
            // freeChannel=true sends 0 and false sends 1.
            usedFstChan = if (freeChannel) 0 else 1
            this.ids = ids
        }
        Logger.d("allocNodeReq=$allocNodeReq")
        val reqParser = { NodeServerJni.createAllocNodeServerBeanReq(allocNodeReq) }
        val respParser = { bytes: ByteArray -> NodeServerJni.parseAllocNodeServerBeanResp(bytes) }
        // Turns a transport success with a nonzero code into an error that carries resp.msg, or an
        // empty message when msg is null. This happens after request has already stored that
        // server's index, so a refused allocation causes no retry.
        val callbackAdapter = object : TcpCallback<AllocNodeServerBean> {
            override fun onSuccess(resp: AllocNodeServerBean) {
                Logger.i(resp)
                when (resp.code) {
                    // 申请通道是否成功由 code = 0 表示。
                    0 -> { callback.onSuccess(resp) }

                    else -> { callback.onError(TcpException(resp.msg ?: "")) }
                }
            }

            override fun onError(exception: TcpException) {
                callback.onError(exception)
            }
        }
        val reqIndex = dbAvailableIndex.get()
        val dbList = dbServerList
        val dbTotalNum = dbList.size
        if (dbTotalNum == 0) {
            // This error goes through callbackAdapter.onError, which forwards it unchanged to
            // callback.
            callbackAdapter.onError(TcpException("当前没有可用的服务器"))
        } else {
            request(
                reqIndex,
                0,
                dbTotalNum,
                dbList,
                AllocNodeServerBean::class,
                reqParser,
                respParser,
                callbackAdapter,
                0
            )
        }
    }
}
