/*
 * Runs one acceleration session for a screen. startOrStopTp toggles between Initial and an active
 * status, allocNodeServer picks a node from the node list and requests credentials over TCP, and
 * startTpService hands the address, ports and credentials to the background service through
 * ServiceMessenger. The service reports back through the BindCallback registered in bindTpService,
 * which maps its status codes onto status; after init, status changes only through setStatus.
 * close, allocNodeServer and startTpService return early once status is Initial, so a stop from
 * the user or the service ends the chain. start stores the context, begins the notification poll,
 * registers the broadcast receiver and binds the service, and onCleared stops the poll and
 * receiver.
 */
package com.velvibex.huicheng.ui.tp

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.velvibex.huicheng.tracking.TrackingManager
import com.velvibex.huicheng.data.model.http.GetNotificationResp
import com.velvibex.huicheng.data.model.http.GetUserInfoResp
import com.velvibex.huicheng.data.model.http.SendExperienceTimeResp
import com.velvibex.huicheng.data.model.tcp.AllocNodeServerBean
import com.velvibex.huicheng.data.model.tcp.NodeServer
import com.velvibex.huicheng.data.repo.InitRepository
import com.velvibex.huicheng.data.repo.LogReporter
import com.velvibex.huicheng.data.repo.NodeServerRepository
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.net.http.HttpCallback
import com.velvibex.huicheng.net.tcp.TcpCallback
import com.velvibex.huicheng.net.tcp.TcpException
import com.velvibex.huicheng.service.ServiceMessenger
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.PollingHandler
import com.velvibex.huicheng.util.postDelay
import com.velvibex.huicheng.util.safeSetValue

/**
 * Several methods write LiveData with setValue, which throws off the main thread, so they are for
 * main-thread callers; setStatus alone falls back to postValue.
 */
class TpViewModel : ViewModel() {
    /** The application's context, so the view model outlives no screen. */
    private var context: Context? = null

    /**
     * Created by start and stopped by onCleared; start stops any earlier one before replacing it.
     */
    private var notificationPolling: PollingHandler? = null
    /**
     * Registered in start for two actions, but onReceive has a branch only for ACTION_VIP_EXPIRES,
     * so user_info_success broadcasts are received and pass through with no effect.
     */
    private var receiver: BroadcastReceiver? = null

    private val initRepository = InitRepository.instance

    private val userRepository = UserRepository

    private val nodeServerRepository = NodeServerRepository

    /**
     * Starts as Initial() from init; after that only setStatus writes it.
     */
    private val _status = MutableLiveData<TpStatus>()
    val status: LiveData<TpStatus> = _status

    private val _notification = MutableLiveData<String>()
    val notification: LiveData<String> = _notification

    /**
     * -1 until sendExperienceTime gets an answer, then 1 on success or 0 on error.
     */
    private val _sendExperienceTimeStatus = MutableLiveData<Int>()
    val sendExperienceTimeStatus: LiveData<Int> = _sendExperienceTimeStatus

    val userInfo = userRepository.userInfoLive

    // 加速时间
    private val _tpTimeCount = MutableLiveData<Int>()
    val tpTimeCount: LiveData<Int> = _tpTimeCount

    /**
     * First is whether the free channel is selected, second whether the user is VIP (isVip == 2);
     * starts as (true, false).
     */
    private val _channelStatus = MutableLiveData<Pair<Boolean, Boolean>>()
    val channelStatus: LiveData<Pair<Boolean, Boolean>> = _channelStatus

    // 86：中国大陆区号
    private val blockAreaList = listOf(86)

    // 切换子任务节点列表的位置
    private var nodeListIndex = 0

    /**
     * Animates tpProgress one point per message with what = 400, on the looper of the thread that
     * creates the view model. With arg1 = 1 it steps every 30 ms until it reaches 100; with any
     * other arg1 it steps every 20 ms below 60 and every 50 ms below 90, then stops sending, so
     * from 0 it halts at 90. It reads _tpProgress, declared below, which works because messages
     * are handled after init has set it to 0; the !! throws on a null value.
     */
    @SuppressLint("HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == 400) {
                if (msg.arg1 == 1) {
                    var progress = _tpProgress.value!! + 1
                    if (progress >= 100) {
                        progress = 100
                        _tpProgress.value = progress
                    } else {
                        _tpProgress.value = progress
                        val message = Message().apply {
                            what = 400
                            arg1 = 1
                        }
                        sendMessageDelayed(message, 30)
                    }
                } else {
                    val progress = _tpProgress.value!! + 1
                    _tpProgress.value = progress
                    val message = Message().apply {
                        what = 400
                        arg1 = 0
                    }
                    // Example: progress 59 re-sends after 20 ms, 60 after 50 ms, and 90 sends
                    // nothing more.
                    if (progress < 60) {
                        sendMessageDelayed(message, 20)
                    } else if (progress < 90) {
                        sendMessageDelayed(message, 50)
                    }
                }
            }
            super.handleMessage(msg)
        }
    }

    // 加速进度
    private val _tpProgress = MutableLiveData<Int>()
    val tpProgress: LiveData<Int> = _tpProgress

    /**
     * Gives the view model's own LiveData known starting values, so the handler's !! reads and the
     * comparisons in refreshChannelStatus see real values.
     */
    init {
        _status.safeSetValue(TpStatus.Initial())
        _notification.safeSetValue("")
        _sendExperienceTimeStatus.safeSetValue(-1)
        _tpTimeCount.safeSetValue(0)
        _channelStatus.safeSetValue(Pair(true, false))
        _tpProgress.value = 0
    }

    /**
     * Clears the log and resets progress on every call, but only a session not already Initial is
     * moved to Initial and has its service stopped; the stop needs a context stored by start or
     * startOrStopTp.
     */
    fun close() {
        Logger.clear()
        _tpProgress.value = 0
        // 已经停止就不用清除了
        if (status.value is TpStatus.Initial) {
            return
        }
        setStatus(TpStatus.Initial())
        context?.let { ServiceMessenger.Main.stop(it) }
    }

    fun getHomeTip() = initRepository.initConfig?.homeTip

    fun isFreeChannel() = nodeServerRepository.getSelectChannel() == 1

    /**
     * Returns true only for a country in blockAreaList that is not in the user's whiteAreaCode, a
     * '/'-separated list whose parts must all parse, since toInt throws otherwise. Example:
     * countryCode 86 with whiteAreaCode "86/852" gives false, with an empty whiteAreaCode gives
     * true; with no known country code neither list matches and the result is false.
     */
    fun isForbid(): Boolean {
        val countryCode = nodeServerRepository.getClientInfo()?.countryCode
        val whiteAreaCode = userRepository.userInfo?.whiteAreaCode
        Logger.info("whiteAreaCode=$whiteAreaCode")
        if (!whiteAreaCode.isNullOrEmpty()) {
            val whiteAreaCodeList = whiteAreaCode.split("/").map { it.toInt() }
            if (whiteAreaCodeList.isNotEmpty() && whiteAreaCodeList.contains(countryCode)) {
                return false
            }
        }
        return blockAreaList.contains(countryCode)
    }

    /**
     * Auto mode counts as free whatever node is stored; in manual mode only a selected node with
     * nodeType 1 does.
     */
    fun isSelectFreeNode(): Boolean {
        if (nodeServerRepository.isAutoMode()) {
            return true
        }
        val node = nodeServerRepository.selectedNode
        return node != null && node.nodeType == 1
    }

    fun isLoggedIn(): Boolean {
        return userRepository.isLoggedIn
    }

    /**
     * Acts as a toggle. From Initial it resets progress, reports a start and moves to
     * AllocNodeServer, which only changes the status; the node request itself runs in
     * allocNodeServer. From AllocNodeServer, CreateMasterConnection, Success or PlayEndAnim it
     * stops through close; any other status is left as is.
     */
    fun startOrStopTp(fragment: Fragment) {
        context = fragment.requireContext().applicationContext
        Logger.info("status=${status.value}")
        when (status.value) {
            is TpStatus.Initial -> {
                _tpProgress.value = 0
                TrackingManager.notifyTpStart()
                setStatus(TpStatus.AllocNodeServer)
            }

            TpStatus.AllocNodeServer -> {
                // 断开链接
                close()
            }

            TpStatus.CreateMasterConnection -> {
                close()
            }

            TpStatus.Success -> {
                close()
            }

            TpStatus.PlayEndAnim -> {
                close()
            }

            else -> {}
        }
    }

    /**
     * The response is only logged; the outcome reaches observers through sendExperienceTimeStatus.
     */
    fun sendExperienceTime() {
        userRepository.sendExperienceTime(object : HttpCallback<SendExperienceTimeResp> {
            override fun onSuccess(resp: SendExperienceTimeResp) {
                Logger.info(resp)
                // 1：成功；0：失败
                _sendExperienceTimeStatus.value = 1
            }

            override fun onError(e: Throwable) {
                Logger.error(e)
                _sendExperienceTimeStatus.value = 0
            }
        })
    }

    fun toggleSelectedChannel() {
        // Flips the stored channel: with channel 1 (free) selected it asks for the VIP channel,
        // and the reverse.
        refreshChannelStatus(!isFreeChannel(), isVip = userRepository.userInfo?.isVip == 2)
    }

    /**
     * Defaults are evaluated at each call, so a bare call reads the current channel and VIP level.
     * The LiveData and stored channel change only when the pair differs, but the service is synced
     * every time, reading the channel after any change. Example: pair (true, false) and a toggle
     * from channel 1 give isFree false, so channel 2 is stored and the service receives
     * isVipChannel = true.
     */
    fun refreshChannelStatus(
        isFree: Boolean = isFreeChannel(),
        isVip: Boolean = userRepository.userInfo?.isVip == 2
    ) {
        val oldIsFree = _channelStatus.value?.first
        val oldIsVip = _channelStatus.value?.second
        Logger.info("isFree=$isFree, isVip=$isVip, oldIsFree=$oldIsFree, oldIsVip=$oldIsVip")
        if (isFree != oldIsFree || isVip != oldIsVip) {
            _channelStatus.value = Pair(isFree, isVip)
            setFreeChannel(isFree)
        }
        ServiceMessenger.Main.syncMainData(isVipChannel = !isFreeChannel())
    }

    fun updateUserInfo(callback: HttpCallback<GetUserInfoResp>? = null) {
        userRepository.getUserInfo(callback)
    }

    fun getUserCenterInfo() = userRepository.getUserCenterInfo()

    fun getLeftTimeStr() = userRepository.getLeftTimeStr()

    fun getInitSuccess() = initRepository.initSuccess

    fun start(context: Context) {
        this.context = context.applicationContext
        refreshChannelStatus()
        // Polls notifications every 30 s. A null list is ignored, an empty list clears the title,
        // and the channel state is refreshed only when the title changes. A second start replaces
        // the poll and the receiver of the first; onCleared ends them.
        onCleared()
        notificationPolling = PollingHandler.create(
            period = 1000L * 30
        ) {
            userRepository.getNotification(object : HttpCallback<GetNotificationResp> {
                override fun onSuccess(resp: GetNotificationResp) {
                    Logger.info(resp)
                    resp.notificationList?.let {
                        val title =
                            if (it.isEmpty()) "" else it[0].msgTitle
                        if (!title.equals(_notification.value)) {
                            _notification.value = title
                            refreshChannelStatus()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    Logger.error(e)
                }
            })
        }
        // ========注册广播接收者========
        receiver = object : BroadcastReceiver() {
            // On VIP expiry a session on the VIP channel is stopped first; the refresh then keeps
            // the current channel and records the user as non-VIP.
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    // vip过期
                    UserRepository.ACTION_VIP_EXPIRES -> {
                        if (!isFreeChannel()) {
                            close()
                        }
                        refreshChannelStatus(isVip = false)
                    }
                }
            }
        }
        val filter = IntentFilter()
        // 用户信息获取成功
        filter.addAction("user_info_success")
        filter.addAction(UserRepository.ACTION_VIP_EXPIRES)
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver!!, filter)
        // ========注册广播接收者========

        bindTpService()
    }

    /**
     * Also called from start. The receiver is unregistered with the stored context, which start
     * sets before any receiver exists.
     */
    override fun onCleared() {
        notificationPolling?.stop()
        receiver?.let { LocalBroadcastManager.getInstance(context!!).unregisterReceiver(it) }
    }

    /**
     * Binds with a callback that turns service status codes into TpStatus values and time updates
     * into tpTimeCount; with no stored context nothing is bound. Called from start and again after
     * startTpService starts the service.
     */
    private fun bindTpService() {
        context?.let { ServiceMessenger.Main.bindService(it, object : ServiceMessenger.BindCallback {
            override fun onStatusChanged(status: Int) {
                Logger.info("status=$status, nodeListIndex=$nodeListIndex")
                when (status) {
                    // 链接
                    ServiceMessenger.SERVICE_STATUS_MASTER_CONNECTING -> {
                        setStatus(TpStatus.CreateMasterConnection)
                    }
                    // 链接成功
                    ServiceMessenger.SERVICE_STATUS_SUCCESS -> {
                        setStatus(TpStatus.PlayEndAnim)
                    }
                    // A service stop returns to Initial with no message, unlike the failure codes.
                    ServiceMessenger.SERVICE_STATUS_SERVICE_STOP -> {
                        setStatus(TpStatus.Initial())
                    }
                    // 连接失败
                    ServiceMessenger.SERVICE_STATUS_MASTER_CLOSE -> {
                        setStatus(
                            TpStatus.Initial(
                                "请重试或者联系客服"
                            )
                        )
                    }
                    // 异常断开
                    ServiceMessenger.SERVICE_STATUS_SERVICE_EXCEPTION -> {
                        setStatus(
                            TpStatus.Initial(
                                "程序出现异常，请重试或者联系客服"
                            )
                        )
                    }
                    // 加速断开，在其他同类型设备上加速
                    ServiceMessenger.SERVICE_STATUS_MASTER_KICK_OFF_USER -> {
                        setStatus(
                            TpStatus.Initial(
                                "加速断开，已在其他同类型设备上加速"
                            )
                        )
                    }
                    ServiceMessenger.SERVICE_STATUS_MASTER_KICK_OFF_ADMIN -> {
                        setStatus(TpStatus.Initial("加速断开，状态异常停止加速"))
                    }
                    ServiceMessenger.SERVICE_STATUS_MASTER_KICK_OFF_OTHER -> {
                        setStatus(TpStatus.Initial("回城断开，状态异常停止加速"))
                    }
                    // Each failed authentication moves to the next node index. Starting from 0,
                    // indices 0, 1 and 2 are tried; the third failure raises the index to 3 and
                    // stops with an error.
                    ServiceMessenger.SERVICE_STATUS_MASTER_AUTH_FAILED -> {
                        // In manual mode allocNodeServer ignores the index, so these retries reuse
                        // the selected node.
                        nodeListIndex++
                        if (nodeListIndex >= 3) {
                            setStatus(
                                TpStatus.Initial(
                                    "认证失败，请稍后再试或重新登录"
                                )
                            )
                        } else {
                            // 重新从获取加速节点开始
                            allocNodeServer(nodeListIndex)
                        }
                    }
                }
            }

            override fun onTpTimeChanged(seconds: Int) {
                _tpTimeCount.value = seconds
            }
        }) }
    }

    /**
     * Channel 1 means free and 2 VIP, matching isFreeChannel.
     */
    fun setFreeChannel(isFree: Boolean) {
        nodeServerRepository.setSelectChannel(if (isFree) 1 else 2)
    }

    /**
     * 请求分配节点，获取用户名，密码，端口
     * @param index 切换子服务节点列表的位置
     */
    fun allocNodeServer(index: Int = 0) {
        // Picks a node, then asks for credentials over TCP; on success startTpService takes over,
        // and each checked failure returns to Initial with a message.
        Logger.info("status=${status.value}, index=$index")
        // Keep the index in sync so a later failed authentication continues from the node
        // actually tried.
        nodeListIndex = index
        // 已经停止就不继续执行了
        if (status.value is TpStatus.Initial) {
            return
        }
        val nodeServerListBean = nodeServerRepository.getNodeServerList()
        val nodeList = nodeServerListBean?.nodeList
        if (nodeList.isNullOrEmpty()) {
            Logger.warn("nodeList is null")
            setStatus(TpStatus.Initial("未获取到节点列表，请稍后再试"))
            return
        }

        // nodeType 1 is free and 2 VIP; nodes of any other type land in neither list.
        val freeNodeList = nodeList.filter { it.nodeType == 1 }
        val vipNodeList = nodeList.filter { it.nodeType == 2 }

        Logger.warn("freeNodeList size=${freeNodeList.size}, vipNodeList size=${vipNodeList.size}")
        // Manual mode uses the selected node and ignores index. Auto mode indexes the free list on
        // the free channel, and on the VIP channel indexes the VIP list, or the free list when no
        // VIP nodes exist. Example: with two free nodes on the free channel, index 2 gives null
        // from getOrNull and the session stops with the empty-node message.
        val node: NodeServer? =
            if (!nodeServerRepository.isAutoMode()) { // 手动选择
                nodeServerRepository.selectedNode
            } else { // 自动选择，使用重连的那个节点
                if (isFreeChannel()) { // 免费通道，直接使用免费列表中重连的那个节点
                    if (freeNodeList.isEmpty()) {
                        Logger.warn("freeNodeList is null")
                        setStatus(TpStatus.Initial("当前没有可用的免费节点"))
                        return
                    }
                    freeNodeList.getOrNull(index)
                } else { // VIP通道
                    if (vipNodeList.isEmpty()) { // VIP通道为空，使用免费通道列表中切换的那个节点
                        freeNodeList.getOrNull(index)
                    } else { // 使用VIP列表中切换的那个节点
                        vipNodeList.getOrNull(index)
                    }
                }
            }

        if (node == null) {
            Logger.info()
            setStatus(TpStatus.Initial("当前选中节点为空"))
            return
        }
        nodeServerRepository.requestAllocNodeServer(node, object :
            TcpCallback<AllocNodeServerBean> {
            // The node login is the account username with ".2" appended, so "abc" becomes "abc.2".
            // Only the first '/'-separated part of each port string is used, so "8000/8001" gives
            // 8000; a part that is not an integer makes toInt throw.
            override fun onSuccess(resp: AllocNodeServerBean) {
                Logger.info(resp)
                val username = userRepository.loginResp?.username
                val password = resp.password
                if (username.isNullOrBlank() || password.isNullOrBlank()) {
                    setStatus(TpStatus.Initial("鉴权错误"))
                    return
                }
                val nodeUserName = "$username.2"
                if (resp.node == null) {
                    setStatus(TpStatus.Initial("节点不存在"))
                    return
                }
                val ip = resp.node?.ip
                val tcpPort = resp.node?.tcpPort
                val udpPort = resp.node?.udpPort
                if (ip.isNullOrBlank() || tcpPort.isNullOrBlank() || udpPort.isNullOrBlank()) {
                    setStatus(TpStatus.Initial("节点IP地址错误"))
                    return
                }
                startTpService(
                    ip,
                    tcpPort.split("/")[0].toInt(),
                    nodeUserName,
                    password,
                    udpPort.split("/")[0].toInt()
                )
            }

            // The exception's message becomes the Initial message and may be null.
            override fun onError(e: TcpException) {
                Logger.error(e)
                setStatus(TpStatus.Initial(e.message))
            }
        })
    }

    /**
     * Checks Initial again because the allocation reply arrives asynchronously and the session may
     * have been stopped meanwhile. It then marks CreateMasterConnection, starts the service with
     * the node's address, ports and credentials, and rebinds after postDelay(100).
     */
    private fun startTpService(
        serverIPAddress: String,
        port: Int,
        username: String,
        password: String,
        udpPort: Int
    ) {
        Logger.info("ip=$serverIPAddress, port=$port, username=$username")
        // 已经停止就不继续执行了
        if (status.value is TpStatus.Initial) {
            return
        }
        // 设置链接
        setStatus(TpStatus.CreateMasterConnection)
        context?.let {
            // 启动TPService
            val params = ServiceMessenger.StartParams().apply {
                this.ip = serverIPAddress
                this.tcpPort = port
                this.udpPort = udpPort
                this.username = username
                this.password = password
            }
            ServiceMessenger.Main.startService(it, params)
            // 继续绑定一下服务
            postDelay(100) {
                bindTpService()
            }
        }
    }

    /**
     * Synchronized so concurrent callers set status one at a time. setValue throws off the main
     * thread; the catch then uses postValue, which applies the value later, so status.value read
     * right after such a call can still hold the old status.
     */
    @Synchronized
    fun setStatus(status: TpStatus) {
        Logger.info(status)
        LogReporter.setLogger(status)
        try {
            _status.value = status
        } catch (e: Exception) {
            Logger.warn(e.message)
            _status.postValue(status)
        }
    }

    /**
     * Exposes the progress handler so callers can send what = 400 messages; within this class only
     * the handler itself sends them.
     */
    fun getHandler() = handler
}
