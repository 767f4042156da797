package com.velvibex.huicheng

import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.velvibex.huicheng.data.repo.LogReporter
import com.velvibex.huicheng.data.repo.NodeServerRepository
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.ui.lines.ChooseLineActivity
import com.velvibex.huicheng.ui.tp.TpStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 7: the node list (busy nodes hidden, top list first), auto mode and a manual pick. */
@RunWith(RobolectricTestRunner::class)
class ChooseLineTest {
    @Test
    fun nodeListAutoModeAndManualPick() {
        Backend.hideList = listOf("127.0.0.4")
        Backend.topList = listOf("127.0.0.3", "127.0.0.2")
        val main = launchToMain()
        assertTrue(Host.waitUntil { Host.advance(1000); NodeServerRepository.getNodeServerList() != null })
        // The top-listed nodes first, the hidden one left out; the rest follow by delay and load.
        val ids = NodeServerRepository.getNodeServerList()!!.nodeList.map { it.id }
        assertEquals(setOf(2, 3), ids.take(2).toSet())
        assertEquals(listOf(1), ids.drop(2))

        fun openList(): RecyclerView {
            main.findViewById<View>(R.id.switch_line).click()
            val list = Host.top.findViewById<RecyclerView>(R.id.line_list)
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 720, 1280)
            return list
        }
        var list = openList()
        val page = Host.top as ChooseLineActivity
        // Node 2 is at 95 % load: closed, so not shown.
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.node_server_name).text }
        assertEquals(listOf("台湾专线", "香港一线"), names)
        assertEquals("空闲", list.getChildAt(1).findViewById<TextView>(R.id.node_server_status).text)
        val auto = page.findViewById<Switch>(R.id.line_switch)
        assertTrue(auto.isChecked)

        list.getChildAt(1).click()
        assertFalse(auto.isChecked)
        assertFalse(NodeServerRepository.isAutoMode())
        assertEquals(1, NodeServerRepository.selectedNode!!.id)
        // Opened again, the picked node is the highlighted row, though a closed node precedes it.
        page.findViewById<View>(R.id.back).click()
        list = openList()
        assertEquals(listOf(false, true), (0 until list.childCount).map { list.getChildAt(it).isSelected })

        LogReporter.setLogger(TpStatus.Success)
        list.getChildAt(0).click()
        assertEquals("停止回城方可进行调整", toast())
        assertEquals(1, NodeServerRepository.selectedNode!!.id)
    }
}
