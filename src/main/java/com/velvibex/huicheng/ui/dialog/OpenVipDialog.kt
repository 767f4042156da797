/*
 * Membership purchase prompt opened from a fragment, which supplies the context, the route source
 * and the REQUEST_VIP request code. The close button and back press both end up calling
 * closeListener. The buy button opens the web page route with the purchase URL from
 * UserRepository, then dismisses without calling closeListener.
 */
package com.velvibex.huicheng.ui.dialog

import android.app.Dialog
import android.os.Bundle
import com.velvibex.huicheng.R
import com.velvibex.huicheng.binding.DialogOpenVipBinding
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.init.RouterProxy
import com.velvibex.huicheng.ui.BaseFragment
import com.velvibex.huicheng.ui.tp.TpViewModel
import com.velvibex.huicheng.util.log
import com.velvibex.huicheng.util.setOnFastClickListener

class OpenVipDialog(val fragment: BaseFragment, val tpViewModel: TpViewModel) :
    Dialog(fragment.requireContext(), R.style.base_dialog) {
    /**
     * Runs on the close button or on back press, but not after the buy button.
     */
    var closeListener: (() -> Unit)? = null

    private val binding by lazy {
        DialogOpenVipBinding.inflate(layoutInflater)
    }

    init {
        log("init")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        setCanceledOnTouchOutside(false)
        setCancelable(true)

        // dismiss() alone does not fire the OnCancelListener, so this path calls closeListener
        // itself; back press goes through cancel and reaches the listener set below instead.
        binding.closeBtn.setOnFastClickListener {
            dismiss()

            log("close dialog")
            closeListener?.invoke()
        }

        setOnCancelListener {
            log("cancel dialog")
            closeListener?.invoke()
        }

        binding.getVip.setOnFastClickListener {
            val info = UserRepository.userCenterInfo
            // Null when userCenterInfo or its vipPurchase is null, and it is passed into the route
            // map as is.
            val url = info?.vipPurchase

            UserRepository.loginResp
            RouterProxy.instance.navigate(
                "/page/web",
                mapOf("title" to "会员", "url" to url),
                fragment.routeSource(),
                BaseFragment.REQUEST_VIP
            )

            this.dismiss()
        }
    }
}
