/*
 * Exposes native functions from the nodeserver library that build request byte arrays and parse
 * response byte arrays into node-list, node-allocation and client-info beans.
 */
package com.velvibex.huicheng.jni

import com.velvibex.huicheng.data.model.tcp.AllocNodeReq
import com.velvibex.huicheng.data.model.tcp.AllocNodeServerBean
import com.velvibex.huicheng.data.model.tcp.ClientInfoBean
import com.velvibex.huicheng.data.model.tcp.NodeServerListBean

object NodeServerJni {

    init {
        // The load runs once, when the object is first touched, so a missing library fails on the
        // first call to any member here.
        System.loadLibrary("nodeserver")
    }

    /**
     * Each parse function may return null, so callers must handle a missing bean.
     */
    external fun parseNodeServerListBeanResp(respByte: ByteArray): NodeServerListBean?
    external fun parseAllocNodeServerBeanResp(respByte: ByteArray): AllocNodeServerBean?
    external fun parseClientInfoResp(respByte: ByteArray): ClientInfoBean?

    external fun setCommonParams(appType: Int, destAddr: String, destPort: Int)

    external fun createNodeServerListBeanReq(lineId: Int): ByteArray
    external fun createAllocNodeServerBeanReq(allocNodeReq: AllocNodeReq): ByteArray
    external fun createClientInfoReq(): ByteArray

    external fun reqClientInfo(): ClientInfoBean?

}
