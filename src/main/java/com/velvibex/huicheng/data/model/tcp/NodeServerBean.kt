package com.velvibex.huicheng.data.model.tcp

/**
 * A node of the db server's list. Equality covers what the db server sends, not the measured
 * timeDelay, so a remembered node is found again in a fresh list.
 */
data class NodeServer(
    var id: Int = 0,
    var name: String? = null,
    var ip: String? = null,
    var tcpPort: String? = null,
    var udpPort: String? = null,
    /** 1 free, 2 VIP */
    var nodeType: Int = 1,
    var nodeByid: Int = 0,
    var onlineNumber: Int = 0,
    var upperLimitNumber: Int = 1,
) {
    var timeDelay: Int = 0
}

class NodeServerListBean {
    var lineId: Int = 0
    /** seconds until the list is fetched again */
    var nextUpdateIntervalTime: Long = 300
    var nodeList: List<NodeServer> = emptyList()

    override fun toString() = "NodeServerListBean(lineId=$lineId, nodeList=$nodeList)"
}

/** code 0 is a granted node; otherwise msg tells why not. */
class AllocNodeServerBean {
    var code: Int = 0
    var msg: String? = null
    var password: String? = null
    var node: NodeServer? = null

    override fun toString() = "AllocNodeServerBean(code=$code, msg=$msg, node=$node)"
}

class ClientInfoBean {
    var lineId: Int = 0
    var countryCode: Int = 0
    var ip: String? = null

    override fun toString() = "ClientInfoBean(lineId=$lineId, countryCode=$countryCode, ip=$ip)"
}

/** What the db server needs to grant a node; the fields are written into the request by the JNI side. */
class AllocNodeReq {
    var token: String? = null
    var machineCode: String? = null
    var userId: Int = 0
    var userName: String? = null
    var userType: Int = 0
    var modeType: Int = 0
    var verno: String? = null
    var mid: Long = 0
    var spid: Int = 0
    var appType: Int = 0
    var lineId: Int = 0
    var usedFstChan: Int = 0
    var ids: Array<IntArray> = emptyArray()

    override fun toString() = "AllocNodeReq(userId=$userId, userName=$userName, lineId=$lineId, usedFstChan=$usedFstChan)"
}
