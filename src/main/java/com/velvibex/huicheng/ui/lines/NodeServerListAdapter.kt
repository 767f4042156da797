/*
 * Shows each NodeServer as a row with its name, a status label and a flag icon, and tracks one
 * selected row. Tapping a row is ignored with a toast while LogReporter reports a logger set.
 * Otherwise the tap moves the selection, stores the item in chooseLineViewModel.selectedNode and
 * unchecks the given switch. setItemSelection redraws every row, and convert marks the row whose
 * position equals selectedItemPosition.
 */
package com.velvibex.huicheng.ui.lines

import android.widget.Switch
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.velvibex.huicheng.R
import com.velvibex.huicheng.data.model.tcp.NodeServer
import com.velvibex.huicheng.data.model.tcp.getStatus
import com.velvibex.huicheng.data.repo.LogReporter
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.ToastUtil
import com.velvibex.huicheng.util.setOnFastClickListener

class NodeServerListAdapter(val chooseLineViewModel: ChooseLineViewModel, val switch: Switch) :
    BaseQuickAdapter<NodeServer, BaseViewHolder>(R.layout.node_server_item) {

    /**
     * Starts at 0, so the first row shows as selected before any tap.
     */
    var selectedItemPosition = 0

    override fun convert(holder: BaseViewHolder, item: NodeServer) {
        holder.setText(R.id.node_server_name, item.name)

        if (item.getStatus() == 1) {  //空闲
            holder.setText(R.id.node_server_status, "空闲")
            // Falls back to colour 0 when the resources are unavailable.
            holder.setTextColor(R.id.node_server_status, recyclerView.resources?.getColor(R.color.black_3) ?: 0)
        }else if (item.getStatus() == 2){
            holder.setText(R.id.node_server_status, "忙碌")
            holder.setTextColor(R.id.node_server_status, android.graphics.Color.parseColor("#FF2B2B"))
        } else {
            holder.setText(R.id.node_server_status, "忙碌")
            holder.setTextColor(R.id.node_server_status, android.graphics.Color.parseColor("#FF2B2B"))
        }

        holder.itemView.isSelected = selectedItemPosition == holder.adapterPosition  //选中状态

        holder.itemView.setOnFastClickListener {
            if (LogReporter.isLoggerSet()){
                ToastUtil.show("停止回城方可进行调整")
                return@setOnFastClickListener
            }

            // The position is read at click time rather than bind time. It can be negative while
            // the row is being removed.
            setItemSelection(holder.adapterPosition)
            chooseLineViewModel.selectedNode = item
            switch.isChecked = false
        }

        // A nodeType of 2 gets the VIP flag, and any other value gets the free flag.
        holder.setImageResource(R.id.node_server_flag, if (item.nodeType == 2) R.mipmap.line_flag_vip else R.mipmap.line_flag_free)
    }

    fun setItemSelection(index:Int){
        Logger.log("index="+index)
        // Negative indexes are clamped, so -1 selects row 0.
        selectedItemPosition = if (index < 0) 0 else index
        notifyDataSetChanged()
    }

}
