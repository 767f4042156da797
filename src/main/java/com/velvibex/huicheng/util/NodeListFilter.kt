/*
 * Measures the delay to every node in parallel, then sorts, filters and reorders the list and
 * hands the result to a callback. start stores the list and the callback and launches testDelay in
 * the background. testDelay writes each probe result into the node's timeDelay, which sortList,
 * getMaxTimeDelay and filterShowNode then read. A node whose delay equals getThreshold() is left
 * out of the maximum and out of the shown list. Nodes named in the config top list are moved to
 * the front.
 */
package com.velvibex.huicheng.util

import com.velvibex.huicheng.data.model.tcp.NodeServer
import com.velvibex.huicheng.data.model.tcp.getSortValue
import com.velvibex.huicheng.data.repo.InitRepository
import com.velvibex.huicheng.net.probe.PingProber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * 对节点列表进行筛选和排序
 */

class NodeListFilter {
    private lateinit var nodeList: List<NodeServer>
    private lateinit var finishCallback: (List<NodeServer>) -> Unit

    private fun sortList(): List<NodeServer> {
        val maxDelay = getMaxTimeDelay()
        Logger.debug("maxDelay=$maxDelay")
        return nodeList.sortedWith(DelayComparator(maxDelay))
    }

    /**
     * Waits for every probe to finish, so sorting only starts once each timeDelay has been set.
     */
    private fun testDelay() = runBlocking {
        val time = System.currentTimeMillis()
        val list = nodeList.map {
            GlobalScope.async(Dispatchers.IO) {
                PingProber.instance
                    .measureDelay(getThreshold(), it.ip!!, 8000)
                    .also { delay ->
                        it.timeDelay = delay
                    }
            }
        }.map { it.await() }
        Logger.debug("upd test time=${System.currentTimeMillis() - time}|sum=${list.sum()}")
        val sortedList = sortList()
        val showNodeList = filterShowNode(sortedList)
        // Reorders showNodeList in place, so the callback below gets the top nodes first even
        // though the returned list is not kept.
        filterTopNode(showNodeList)
        post {
            finishCallback.invoke(showNodeList)
        }
    }

    /**
     * The config threshold is used only when it is positive, and is then doubled: 300 gives 600,
     * while a null or 0 gives 400 * 2 = 800.
     */
    private fun getThreshold() = (InitRepository.instance.initConfig
        ?.dbServer?.sortTimeDelay?.threshold
        .takeIf { it != null && it > 0 } ?: 400) * 2

    fun start(nodeList: List<NodeServer>, onFinish: (List<NodeServer>) -> Unit) {
        this.nodeList = nodeList
        finishCallback = onFinish
        GlobalScope.launch {
            testDelay()
        }
    }

    private fun getMaxTimeDelay(): Int {
        var maxTimeDelay = -1
        for (node in nodeList) {
            // The maximum starts at -1, so it stays -1 when every node's delay equals the
            // threshold or the list is empty.
            if (maxTimeDelay < node.timeDelay && node.timeDelay != getThreshold()) {
                maxTimeDelay = node.timeDelay
            }
        }
        return maxTimeDelay
    }

    private fun filterTopNode(nodeList: MutableList<NodeServer>): MutableList<NodeServer> {
        val realTopList = mutableListOf<NodeServer>()
        val topList = InitRepository.instance.initConfig?.dbServer?.topList
        if (!topList.isNullOrEmpty()) {
            nodeList.forEach {
                if (topList.contains(it.ip)) {
                    realTopList.add(it)
                }
            }
        }
        Logger.info("realTopList=${realTopList}")
        // Top nodes keep their sorted order among themselves because they were collected in list
        // order.
        nodeList.removeAll(realTopList)
        nodeList.addAll(0, realTopList)
        return nodeList
    }

    private fun filterShowNode(nodeList: List<NodeServer>): MutableList<NodeServer> {
        val showNodeList = mutableListOf<NodeServer>()
        val hideList = InitRepository.instance.initConfig?.dbServer?.hideList
        nodeList.forEach {
            if (hideList?.contains(it.ip) != true && it.timeDelay != getThreshold()) {
                showNodeList.add(it)
            }
        }
        return showNodeList
    }

    private class DelayComparator(val maxTimeDelay: Int) : Comparator<NodeServer> {

        override fun compare(n1: NodeServer, n2: NodeServer): Int {
            return n1.getSortValue(maxTimeDelay) - n2.getSortValue(maxTimeDelay)
        }
    }

}
