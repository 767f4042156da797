package com.velvibex.huicheng.ui.tp

import android.app.Activity
import android.content.Intent
import android.net.VpnService
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import com.velvibex.huicheng.R
import com.velvibex.huicheng.binding.ChannelSwitchBinding
import com.velvibex.huicheng.binding.FragmentTp2Binding
import com.velvibex.huicheng.data.repo.LogReporter
import com.velvibex.huicheng.init.RouterProxy
import com.velvibex.huicheng.tracking.TrackingManager
import com.velvibex.huicheng.ui.BaseFragment
import com.velvibex.huicheng.ui.dialog.FailureDialog
import com.velvibex.huicheng.ui.dialog.OpenVipDialog
import com.velvibex.huicheng.ui.dialog.VipExperienceTimeDialog
import com.velvibex.huicheng.ui.dialog.VpnPermissionDialog
import com.velvibex.huicheng.ui.widget.CircleProgressBar
import com.velvibex.huicheng.util.ToastUtil
import com.velvibex.huicheng.util.setOnFastClickListener

/**
 * The accelerate tab: tp_main starts or stops acceleration, the channel switch picks the free or
 * VIP channel, switch_line opens the line list.
 */
class TpFragment : BaseFragment() {
    private val binding by lazy { FragmentTp2Binding.inflate(layoutInflater) }
    private val channelBinding by lazy { ChannelSwitchBinding.bind(binding.channelLayout) }
    private val tpViewModel by lazy { ViewModelProviders.of(this).get(TpViewModel::class.java) }
    private val progressBar by lazy { binding.tpMain.findViewById<CircleProgressBar>(R.id.tp_progress) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initView()
        observeViewModel()
        tpViewModel.start(requireContext())
        return binding.root
    }

    private fun initView() {
        binding.tpMain.setOnFastClickListener { onTpClick() }
        binding.switchLine.setOnFastClickListener { RouterProxy.navigate("/page/choose_line") }
        channelBinding.freeChannel.setOnFastClickListener { if (!tpViewModel.isFreeChannel()) toggleChannel() }
        channelBinding.vipChannel.setOnFastClickListener { if (tpViewModel.isFreeChannel()) toggleChannel() }
        channelBinding.tipText.text = tpViewModel.getHomeTip()
    }

    private fun toggleChannel() {
        if (LogReporter.isLoggerSet()) {
            ToastUtil.show("停止回城方可进行调整")
            return
        }
        tpViewModel.toggleSelectedChannel()
    }

    /** Stops a running session; otherwise checks login, area, VIP and the VPN permission first. */
    private fun onTpClick() {
        if (tpViewModel.status.value !is TpStatus.Initial) {
            tpViewModel.startOrStopTp(this)
            return
        }
        when {
            !tpViewModel.isLoggedIn() -> RouterProxy.navigate("/page/login")
            tpViewModel.isForbid() -> ToastUtil.show("当前地区暂不支持加速")
            !(tpViewModel.isFreeChannel() && tpViewModel.isSelectFreeNode()) && tpViewModel.userInfo.value?.isVip != 2 -> showVipDialog()
            else -> {
                val intent = VpnService.prepare(requireContext())
                if (intent != null) startActivityForResult(intent, REQUEST_VPN) else tpViewModel.startOrStopTp(this)
            }
        }
    }

    /** Never-VIP accounts are offered experience time, the others the VIP purchase. */
    private fun showVipDialog() {
        val backToFree = { tpViewModel.refreshChannelStatus(isFree = true) }
        if (tpViewModel.userInfo.value?.isVip == 0) {
            VipExperienceTimeDialog(this, tpViewModel).apply { closeListener = backToFree }.show()
        } else {
            OpenVipDialog(this, tpViewModel).apply { closeListener = backToFree }.show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode != REQUEST_VPN) return
        if (resultCode == Activity.RESULT_OK) {
            tpViewModel.startOrStopTp(this)
        } else {
            VpnPermissionDialog(requireContext()).apply {
                setRetryPermissionListener {
                    dismiss()
                    onTpClick()
                }
            }.show()
        }
    }

    private fun sendProgress(toEnd: Boolean) {
        val handler = tpViewModel.getHandler()
        handler.removeMessages(PROGRESS)
        handler.sendMessage(Message.obtain(handler, PROGRESS).apply { arg1 = if (toEnd) 1 else 0 })
    }

    private fun observeViewModel() {
        tpViewModel.status.observe(viewLifecycleOwner) { status ->
            when (status) {
                is TpStatus.Initial -> {
                    tpViewModel.getHandler().removeMessages(PROGRESS)
                    binding.tpTitle.text = "一键加速"
                    progressBar.setText("加速")
                    progressBar.setProgress(0f)
                    if (!status.errMsg.isNullOrEmpty()) {
                        TrackingManager.notifyTpFail(status.errMsg)
                        FailureDialog(requireContext()).apply { setErrorMsg(status.errMsg) }.show()
                    }
                }
                TpStatus.AllocNodeServer -> {
                    binding.tpTitle.text = "正在分配节点"
                    sendProgress(false)
                    tpViewModel.allocNodeServer()
                }
                TpStatus.CreateMasterConnection -> binding.tpTitle.text = "正在连接节点"
                TpStatus.PlayEndAnim -> sendProgress(true)
                TpStatus.Success -> {
                    binding.tpTitle.text = "加速中"
                    progressBar.setText("停止")
                    TrackingManager.notifyTpSuccess()
                }
            }
        }
        tpViewModel.tpProgress.observe(viewLifecycleOwner) { progress ->
            if (tpViewModel.status.value is TpStatus.Initial) return@observe
            progressBar.setProgress(progress.toFloat())
            progressBar.setText("$progress%")
            if (progress >= 100 && tpViewModel.status.value == TpStatus.PlayEndAnim) {
                tpViewModel.setStatus(TpStatus.Success)
            }
        }
        tpViewModel.tpTimeCount.observe(viewLifecycleOwner) { seconds ->
            if (tpViewModel.status.value == TpStatus.Success) {
                binding.tpTitle.text = String.format("已加速 %02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
            }
        }
        tpViewModel.notification.observe(viewLifecycleOwner) { binding.bottomNotification.text = it }
        tpViewModel.channelStatus.observe(viewLifecycleOwner) { (isFree, isVip) ->
            channelBinding.freeChannel.isSelected = isFree
            channelBinding.vipChannel.isSelected = !isFree
            channelBinding.vipChannelTip.visibility = if (isVip) View.GONE else View.VISIBLE
        }
        tpViewModel.sendExperienceTimeStatus.observe(viewLifecycleOwner) {
            when (it) {
                1 -> {
                    ToastUtil.show("体验时长已到账")
                    tpViewModel.updateUserInfo()
                }
                0 -> ToastUtil.show("领取体验时长失败")
            }
        }
    }

    companion object {
        private const val REQUEST_VPN = 400
        private const val PROGRESS = 400

        fun newInstance() = TpFragment()
    }
}
