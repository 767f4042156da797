/*
 * Persists node preferences (auto mode and the selected channel) and the last node that
 * accelerated successfully, each as JSON under its own key. Readers of the two preferences
 * substitute defaults when the cached value comes back null.
 */
package com.velvibex.huicheng.data.source.local

import com.velvibex.huicheng.data.model.tcp.NodeServer
import com.velvibex.huicheng.data.source.LocalDataSource
import com.velvibex.huicheng.data.source.getFromSavedJson
import com.velvibex.huicheng.util.logObject

/**
 * 节点服务器数据本地源
 */
class NodeServerLocalDataSource : LocalDataSource() {

    fun saveIsAutoMode(auto: Boolean) {
        save(auto, KEY_IS_AUTO_MODE)
    }

    fun saveSelectedChannel(channel: Int?) {
        save(channel, KEY_SELECTED_CHANNEL)
    }

    /**
     * javaObjectType gives java.lang.Boolean, so the parsed value can be null; a null result then
     * means auto mode is on.
     */
    fun getIsAutoMode() =
        Boolean::class.javaObjectType.getFromSavedJson(KEY_IS_AUTO_MODE).logObject() ?: true

    /**
     * Defaults to channel 1 when the cached value is null; the boxed Integer type allows that
     * null.
     */
    fun getSelectedChannel() =
        Int::class.javaObjectType.getFromSavedJson(KEY_SELECTED_CHANNEL).logObject() ?: 1

    fun saveAccelerateSuccessNode(node: NodeServer?) {
        save(node, KEY_ACCELERATE_SUCCESS_NODE)
    }

    fun getAccelerateSuccessNode() =
        NodeServer::class.java.getFromSavedJson(KEY_ACCELERATE_SUCCESS_NODE).logObject()

    companion object {

        private const val KEY_IS_AUTO_MODE = "is_auto_mode"

        private const val KEY_SELECTED_CHANNEL = "selected_channel"

        private const val KEY_ACCELERATE_SUCCESS_NODE = "accelerate_success_node"

    }

}
