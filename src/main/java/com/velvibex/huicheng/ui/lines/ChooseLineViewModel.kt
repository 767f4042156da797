/*
 * Sits between the choose-line screen and the NodeServerRepository singleton. selectedNode and
 * isAutoMode read and write straight through to the repository, so their values outlive this view
 * model. start delivers the node list immediately when one exists, and otherwise polls for it. It
 * then forwards the repository's list and auto-mode LiveData to the screen, and onCleared stops
 * any polling still running.
 */
package com.velvibex.huicheng.ui.lines

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.velvibex.huicheng.data.model.tcp.NodeServerListBean
import com.velvibex.huicheng.data.repo.NodeServerRepository
import com.velvibex.huicheng.data.repo.LogReporter
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.PollingHandler

class ChooseLineViewModel : ViewModel() {
    /**
     * Starting from null lets observers tell that no list has been delivered yet.
     */
    private val _nodeServerListBean = MutableLiveData<NodeServerListBean>().apply { value = null }

    private val nodeServerRepository = NodeServerRepository
    private val logReporter = LogReporter
    private var pollingHandler: PollingHandler? = null

    val nodeServerListBean: LiveData<NodeServerListBean> = _nodeServerListBean
    /**
     * This holds only a snapshot until start subscribes it to the repository's auto-mode LiveData.
     */
    val isAutoModeLiveData = MutableLiveData<Boolean>().apply { value = nodeServerRepository.isAutoMode() }

    val accelerateSuccessNode
        get() = nodeServerRepository.getAccelerateSuccessNode()

    var selectedNode
        get() = nodeServerRepository.selectedNode
        set(node) {
            Logger.log("selectedNode=$node")
            nodeServerRepository.setSelectedNode(node)
        }

    var isAutoMode
        get() = nodeServerRepository.isAutoMode()
        set(checked) {
            Logger.log("isAutoMode=$checked")
            nodeServerRepository.setAutoMode(checked)
        }

    /**
     * tp counts as running while LogReporter has a logger set.
     */
    val isNotTping get() = !logReporter.isLoggerSet()

    /**
     * Picks element 0 of the repository list as it stands, without the status filter that the
     * activity applies, and clears the selection when the list is missing or empty.
     */
    fun setAutoNode() {
        Logger.log()
        nodeServerRepository.getNodeServerList().let {
            if (it != null && it.nodeList.isNotEmpty()) {
                selectedNode = it.nodeList[0]
            }
            else {
                selectedNode = null
            }
        }
    }

    /**
     * If no list is cached, it polls every 2000 ms for up to 10 tries. On the tenth failed try it
     * posts a default-constructed bean, so observers still get a non-null value. LiveData.observe
     * must be called on the main thread.
     */
    fun start(lifecycleOwner: LifecycleOwner) {
        nodeServerRepository.getNodeServerList().let {
            if (it == null) {
                // the first two parameters keep their defaults
                pollingHandler = PollingHandler.create(period = 2000L, numOfTimes = 10) { curTimes ->
                    val result = nodeServerRepository.getNodeServerList()
                    Logger.log("get nodeServerList result = ${result != null}, curTimes=$curTimes")
                    if (result != null) {
                        _nodeServerListBean.value = result
                        stop()
                    } else if (curTimes == 10) {
                        _nodeServerListBean.value = NodeServerListBean()
                    }
                }
            }
            else {
                _nodeServerListBean.value = it
            }
        }

        _nodeServerListBean.value = nodeServerRepository.getNodeServerList()

        // These observers are bound to lifecycleOwner, so later list refreshes reach the screen
        // only while it is active.
        nodeServerRepository.getNodeServerListLiveData().observe(lifecycleOwner) {
            _nodeServerListBean.value = it
        }

        nodeServerRepository.isAutoModeLiveData().observe(lifecycleOwner) {
            isAutoModeLiveData.value = it
        }
    }

    /**
     * Stopping here keeps the polling callback from posting values after the view model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        pollingHandler?.stop()
        pollingHandler = null
    }
}
