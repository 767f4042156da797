/*
 * Shows the node servers a user can pick from and a switch for automatic selection, with the list
 * and mode held by ChooseLineViewModel. The view model pushes each new list through
 * nodeServerListBean. This activity drops nodes whose status is 3 and then marks the selected row
 * in NodeServerListAdapter. When tp is running, as isNotTping reports, the switch swallows touches
 * and the highlighted row follows accelerateSuccessNode instead of the user's choice. The adapter
 * and observers are set up before chooseLineViewModel.start, so every value that start posts has a
 * receiver.
 */
package com.velvibex.huicheng.ui.lines

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.binding.ChooseLineBinding
import com.velvibex.huicheng.data.model.tcp.getStatus
import com.velvibex.huicheng.ui.TransitionActivity
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.ToastUtil
import com.velvibex.huicheng.util.setOnFastClickListener

@Route(path = "/page/choose_line")
open class ChooseLineActivity : TransitionActivity() {
    private val binding by lazy{ChooseLineBinding.inflate(layoutInflater)}
    private val chooseLineViewModel by lazy { ViewModelProviders.of(this)[ChooseLineViewModel::class.java] }
    private lateinit var listAdapter : NodeServerListAdapter

    /**
     * Returning true for every event means the switch never receives touches, and the toast fires
     * only on ACTION_DOWN, so each gesture gives one toast.
     */
    private object TouchBlocker : View.OnTouchListener {
        override fun onTouch(v: View?, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                ToastUtil.show("停止回城方可进行调整")
            }
            Logger.log("event.action=${event.action}")
            return true
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.back.setOnFastClickListener {
            onBackPressed()
        }
        // This check runs once, at creation, using the tp state at that moment.
        if (!chooseLineViewModel.isNotTping) {
            binding.lineSwitch.setOnTouchListener(TouchBlocker)
        }
        // The initial state is set before the change listener is attached, so restoring auto mode
        // here does not call setAutoNode.
        binding.lineSwitch.isChecked = chooseLineViewModel.isAutoMode
        // Turning auto on picks the first node and highlights row 0, while turning it off keeps
        // the current selection; the new mode is stored in the repository either way.
        binding.lineSwitch.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                chooseLineViewModel.setAutoNode()
                listAdapter.selectedItemPosition = 0
            }
            chooseLineViewModel.isAutoMode = checked
        }

        /**
         * 列表初始化
         */
        with(binding.lineList) {
            setHasFixedSize(false)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@ChooseLineActivity)

            // listAdapter is lateinit and is used by the observers below, so it must be assigned
            // before any list arrives.
            listAdapter = NodeServerListAdapter(chooseLineViewModel, binding.lineSwitch)
            adapter = listAdapter
        }

        // Setting isChecked from code also fires the change listener when the state flips, so an
        // update to true here reruns setAutoNode.
        chooseLineViewModel.isAutoModeLiveData.let { liveData ->
            liveData.observe(this) {
                binding.lineSwitch.isChecked = it
            }
        }

        // Loading stays visible until a non-null bean arrives, because the view model's initial
        // null value is ignored.
        showLoading()

        chooseLineViewModel.nodeServerListBean.observe(this) {
            Logger.log(it)
            if (it == null) {
                return@observe
            }
            if (it.lineId == -1) {
                dismissLoading()
                ToastUtil.show("网络错误，请稍后再试")
                return@observe
            } else {
                dismissLoading()
            }

            // The filtered list is copied into a new mutable list, so adapter rows are a subset of
            // nodeList.
            listAdapter.setNewInstance(it.nodeList.filter { it.getStatus() != 3 }.toMutableList())

            if (chooseLineViewModel.isNotTping) {
                if (chooseLineViewModel.isAutoMode) {
                    chooseLineViewModel.setAutoNode()
                }

                // If the selected node was filtered out, indexOf returns -1; with no selected node
                // at all, row 0 is used.
                listAdapter.selectedItemPosition = chooseLineViewModel.selectedNode?.let { selectedNode -> listAdapter.data.indexOf(selectedNode) } ?: 0
            }
            else {
                // While tp runs, the highlighted row is the node that succeeded, or -1 when that
                // node is not among the filtered rows.
                listAdapter.selectedItemPosition = listAdapter.data.indexOf(chooseLineViewModel.accelerateSuccessNode)
            }
        }

        chooseLineViewModel.start(this)

        AppBuildInfo.instance.logScreenInfo()
    }
}
