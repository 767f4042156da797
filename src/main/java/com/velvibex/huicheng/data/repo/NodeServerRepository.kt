/*
 * Keeps the node-server state: client info, the filtered node list, the chosen and
 * last-accelerated node, the auto-mode flag and the selected channel, with local settings cached
 * in memory on first read. Remote calls go out only after start() gets a non-empty server IP set,
 * which polls for client info until one succeeds. Client-info success chains into a node-list
 * request. A list success schedules the next refresh from the server's interval, and a failure
 * retries once after 10 s. getDataStatus gates each step so a request is skipped while one of the
 * same kind is pending.
 */
package com.velvibex.huicheng.data.repo

import androidx.lifecycle.MutableLiveData
import com.velvibex.huicheng.data.model.tcp.AllocNodeServerBean
import com.velvibex.huicheng.data.model.tcp.ClientInfoBean
import com.velvibex.huicheng.data.model.tcp.NodeServer
import com.velvibex.huicheng.data.model.tcp.NodeServerListBean
import com.velvibex.huicheng.data.source.local.NodeServerLocalDataSource
import com.velvibex.huicheng.data.source.remote.NodeServerRemoteDataSource
import com.velvibex.huicheng.net.tcp.TcpCallback
import com.velvibex.huicheng.net.tcp.TcpException
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.NodeListFilter
import com.velvibex.huicheng.util.PollingHandler
import com.velvibex.huicheng.util.safeSetValue

/**
 * 节点列表数据仓库
 */
object NodeServerRepository {
    private val localDataSource = NodeServerLocalDataSource()
    private val remoteDataSource = NodeServerRemoteDataSource()

    /** 存放本地客户端信息 */
    private var clientInfo: ClientInfoBean? = null

    /** 存放节点服务器列表 */
    private var nodeServerList: NodeServerListBean? = null

    /** 存放加速选中的线路服务器节点 */
    var selectedNode: NodeServer? = null
        get() = if (field == null) getAccelerateSuccessNode() else field
        /**
         * Reads fall back to the stored last-accelerated node while no node is set, so setting
         * null restores that fallback rather than yielding null.
         */
        private set

    /**
     * 存放加速成功后的线路服务器节点
     */
    private var accelerateSuccessNode: NodeServer? = null

    /**
     * 是否自动选择信道
     */
    private val isAutoModeLiveData: MutableLiveData<Boolean>

    /**
     * 选中的加速信道
     */
    private var selectChannel: Int? = null

    /**
     * Seeded in init and afterwards changed only by updateNodeServerList, so observers see each
     * filtered list once it is stored.
     */
    private val nodeServerListLiveData: MutableLiveData<NodeServerListBean?>

    /**
     * initHandler repeats requestClientInfo from start() until client info arrives, and
     * nextUpdateHandler holds the single scheduled node-list refresh.
     */
    private var initHandler: PollingHandler? = null
    private var nextUpdateHandler: PollingHandler? = null
    /**
     * Only start() sets this, and only for a non-empty IP set; while false every request returns
     * early.
     */
    private var isDbServerInitSuccess: Boolean = false
    @Volatile
    var getDataStatus = DataStatus.NONE

    /**
     * isDbServerInitSuccess is still false here, so getNodeServerList sends no request and the
     * list LiveData starts as null.
     */
    init {
        isAutoModeLiveData = MutableLiveData()
        isAutoModeLiveData.safeSetValue(isAutoMode())
        getAccelerateSuccessNode()
        nodeServerListLiveData = MutableLiveData()
        nodeServerListLiveData.safeSetValue(getNodeServerList())
    }

    private fun requestClientInfo() {
        Logger.i("getDataStatus=${getDataStatus}, isDbServerInitSuccess=$isDbServerInitSuccess")
        if (!isDbServerInitSuccess) return
        if (getDataStatus == DataStatus.GETTING_CLIENT_INFO) {
            return
        }
        // Set before the call so a second caller during the request stops at the check above.
        getDataStatus = DataStatus.GETTING_CLIENT_INFO
        remoteDataSource.requestClientInfo(object : TcpCallback<ClientInfoBean> {
            override fun onSuccess(resp: ClientInfoBean) {
                Logger.d(resp)
                clientInfo = resp
                // Polling ends on the first success, and clientInfo is now non-null, so
                // getClientInfo stops asking again.
                initHandler?.stop()
                initHandler = null
                getDataStatus = DataStatus.GET_CLIENT_INFO_SUCCESS
                requestNodeServerList(resp.lineId)
            }

            override fun onError(e: TcpException) {
                Logger.e(e)
                // The poller keeps running after a failure, so the next tick tries again.
                getDataStatus = DataStatus.GET_CLIENT_INFO_FAILED
            }
        })
    }

    /**
     * 获取节点服务器列表
     */
    fun getNodeServerList(): NodeServerListBean? {
        Logger.i("getDataStatus=$getDataStatus")
        val clientInfo = getClientInfo()
        // Starts a fetch only when client info is known and no list is cached, then returns the
        // current value, possibly null; the fetched list arrives through the LiveData.
        if (clientInfo != null && nodeServerList == null) {
            requestNodeServerList(clientInfo.lineId)
        }
        return nodeServerList
    }

    fun getNodeServerListLiveData(): MutableLiveData<NodeServerListBean?> {
        return nodeServerListLiveData
    }

    fun getSelectChannel(): Int? {
        //优先从本地读取
        if (selectChannel == null) {
            // A null from local storage is not cached, so the next call reads storage again.
            selectChannel = localDataSource.getSelectedChannel()
        }
        return selectChannel
    }

    /**
     * 设置选中的节点
     * 未设置时默认上次已加速节点
     * @param node 服务器节点
     */
    fun setSelectedNode(node: NodeServer?) {
        selectedNode = node
        Logger.i("selectedNode=${selectedNode}")
    }

    /**
     * 获取是否自动选择节点加速模式
     */
    fun isAutoMode(): Boolean {
        return localDataSource.getIsAutoMode()
    }

    fun isAutoModeLiveData(): MutableLiveData<Boolean> {
        return isAutoModeLiveData
    }

    /**
     * 获取本地客户端信息
     */
    fun getClientInfo(): ClientInfoBean? {
        Logger.i("getDataStatus=$getDataStatus")
        if (clientInfo == null) {
            requestClientInfo()
        }
        return clientInfo
    }

    /**
     * 获取加速成功后返回的最后一个线路服务器节点，从本地读取的
     */
    fun getAccelerateSuccessNode(): NodeServer? {
        // Same lazy load as the channel: a null result is read from storage again on the next
        // call.
        if (accelerateSuccessNode == null) {
            accelerateSuccessNode = localDataSource.getAccelerateSuccessNode()
        }
        return accelerateSuccessNode
    }

    /**
     * 保存加速成功后返回的最后一个有效线路服务器节点，保存到本地
     * @param accelerateSuccessNode 服务器节点
     */
    fun setAccelerateSuccessNode(accelerateSuccessNode: NodeServer?) {
        NodeServerRepository.accelerateSuccessNode = accelerateSuccessNode
        // Persisted only in manual mode; in auto mode the node is remembered in memory for this
        // run only.
        if (!isAutoMode()) {
            localDataSource.saveAccelerateSuccessNode(accelerateSuccessNode)
        }
    }

    /**
     * 保存是否自动选择节点加速模式
     * @param isAutoMode true：自动，false：否
     */
    fun setAutoMode(isAutoMode: Boolean) {
        localDataSource.saveIsAutoMode(isAutoMode)
        isAutoModeLiveData.safeSetValue(isAutoMode)
        Logger.i("isAutoMode=${NodeServerRepository.isAutoMode()}")
    }

    fun setSelectChannel(selectChannel: Int?) {
        NodeServerRepository.selectChannel = selectChannel
        localDataSource.saveSelectedChannel(selectChannel)
    }

    fun start(dbServerIpList: Set<String>) {
        Logger.i(dbServerIpList)
        // With an empty set nothing is scheduled and the flag stays false, so later requests do
        // nothing and allocation fails at once.
        if (dbServerIpList.isNotEmpty()) {
            initHandler = PollingHandler.create(
                period = 10000L,
            ) {
                requestClientInfo()
            }
            isDbServerInitSuccess = true
        }
    }

    /**
     * 请求获取线路服务器列表
     * @param lineId 用户所属线路id
     */
    private fun requestNodeServerList(lineId: Int) {
        Logger.i("getDataStatus=$getDataStatus")
        if (!isDbServerInitSuccess) {
            return
        }
        // Proceeds only after client info has succeeded or a previous list fetch has finished; for
        // example, a status of GETTING_NODE_SERVER_LIST or GETTING_CLIENT_INFO returns here.
        if (getDataStatus != DataStatus.GET_CLIENT_INFO_SUCCESS
            && getDataStatus != DataStatus.GET_NODE_SERVER_LIST_SUCCESS
            && getDataStatus != DataStatus.GET_NODE_SERVER_LIST_FAILED) {
            return
        }
        // Cancels any scheduled refresh so an early call does not leave two refreshes pending.
        nextUpdateHandler?.stop()
        nextUpdateHandler = null
        getDataStatus = DataStatus.GETTING_NODE_SERVER_LIST
        remoteDataSource.requestNodeServerList(lineId, object : TcpCallback<NodeServerListBean> {
            override fun onSuccess(resp: NodeServerListBean) {
                Logger.i(resp)
                val nodeServerFilter = NodeListFilter()
                // The status stays GETTING_NODE_SERVER_LIST until the filter calls back, which
                // blocks overlapping fetches meanwhile.
                nodeServerFilter.start(resp.nodeList) { newNodeList ->
                    val node = getAccelerateSuccessNode()
                    // If the remembered node is gone from the filtered list, clear it, the
                    // selection and the stored copy, and fall back to auto mode.
                    if (node != null && !newNodeList.contains(node)) {
                        accelerateSuccessNode = null
                        localDataSource.saveAccelerateSuccessNode(null)
                        setSelectedNode(null)
                        setAutoMode(true)
                        Logger.w("clear selectedNode info")
                    }
                    // The response keeps only the filtered nodes before it is stored and
                    // published.
                    resp.nodeList = newNodeList
                    Logger.d("newNodeList=$newNodeList")
                    updateNodeServerList(resp)
                    nextUpdateNodeServerList(resp)
                    // Status becomes SUCCESS last, so the scheduled refresh passes the gate in
                    // requestNodeServerList.
                    getDataStatus = DataStatus.GET_NODE_SERVER_LIST_SUCCESS
                }
            }

            override fun onError(e: TcpException) {
                Logger.e(e)
                // FAILED is one of the states the gate accepts, so the retry below can run.
                getDataStatus = DataStatus.GET_NODE_SERVER_LIST_FAILED
                // 如果异常，10s 后继续获取
                PollingHandler.create(initialDelay = 10000L, numOfTimes = 1) {
                    requestNodeServerList(lineId)
                }
            }
        })
    }

    private fun nextUpdateNodeServerList(nodeServerListBean: NodeServerListBean) {
        nextUpdateHandler?.stop()
        // Scaled by 1000 to the same unit as the 10000L used for 10 s, so a value of 300 gives
        // 300000.
        val nextUpdateIntervalTime = nodeServerListBean.nextUpdateIntervalTime * 1000
        Logger.i("nextUpdateIntervalTime=${nextUpdateIntervalTime}")
        nextUpdateHandler = PollingHandler.create(initialDelay = nextUpdateIntervalTime, numOfTimes = 1) {
            // The refresh reuses this bean's lineId rather than reading client info again.
            requestNodeServerList(nodeServerListBean.lineId)
        }
    }

    private fun updateNodeServerList(bean: NodeServerListBean) {
        nodeServerList = bean
        // The stored field and the LiveData are updated together so readers of either agree.
        nodeServerListLiveData.safeSetValue(nodeServerList)
    }

    /**
     * 请求分配节点服务器
     * @param node 服务器节点
     */
    fun requestAllocNodeServer(
        node: NodeServer,
        callback: TcpCallback<AllocNodeServerBean>,
    ) {
        Logger.i("node=$node, isDbServerInitSuccess=$isDbServerInitSuccess")
        if (!isDbServerInitSuccess) {
            callback.onError(TcpException("未获取到节点列表"))
            return
        }
        // 获取客户端信息
        val clientInfo = getClientInfo()
        // getClientInfo may only start a request; if nothing is cached yet, the caller gets an
        // error now even though a fetch may be in progress.
        if (clientInfo == null) {
            Logger.w("clientInfo is null")
            callback.onError(TcpException("获取用户信息失败"))
            return
        }
        val accelerateChannel = getSelectChannel()
        // TCP is enabled only when the saved channel is exactly 1; null or any other value gives
        // false.
        val isEnableTcp = accelerateChannel != null && accelerateChannel == 1
        val lineId = clientInfo.lineId
        // Sends a single entry pairing the fixed value 1 with the chosen node's id.
        val nodeIdList = arrayOf(intArrayOf(1, node.id))
        remoteDataSource.requestAllocNodeServer(
            lineId,
            isEnableTcp,
            nodeIdList,
            object : TcpCallback<AllocNodeServerBean> {
                override fun onSuccess(resp: AllocNodeServerBean) {
                    val node = resp.node
                    // The node returned by the server, not the one requested, becomes both
                    // remembered and selected.
                    setAccelerateSuccessNode(node)
                    setSelectedNode(node)
                    callback.onSuccess(resp)
                }

                override fun onError(e: TcpException) {
                    callback.onError(e)
                }
            })
    }

    /**
     * The status normally moves NONE, GETTING_CLIENT_INFO, then GET_CLIENT_INFO_SUCCESS or
     * GET_CLIENT_INFO_FAILED, then GETTING_NODE_SERVER_LIST, then GET_NODE_SERVER_LIST_SUCCESS or
     * GET_NODE_SERVER_LIST_FAILED.
     */
    enum class DataStatus {
        NONE,
        GETTING_CLIENT_INFO,

        /** 获取客户端信息失败 */
        GET_CLIENT_INFO_FAILED,

        /** 获取客户端信息成功 */
        GET_CLIENT_INFO_SUCCESS,
        GETTING_NODE_SERVER_LIST,

        /** 获取节点服务器列表失败 */
        GET_NODE_SERVER_LIST_FAILED,

        /** 获取节点服务器列表成功 */
        GET_NODE_SERVER_LIST_SUCCESS,
    }
}
