/*
 * Offers a VIP trial-time prompt tied to a fragment and its TpViewModel. Both the close button and
 * a back-cancel report through closeListener. The get-VIP button sends the trial time, then opens
 * the fragment's VIP page, leaving the dialog open.
 */
package com.velvibex.huicheng.ui.dialog

import android.app.Dialog
import android.os.Bundle
import com.velvibex.huicheng.R
import com.velvibex.huicheng.binding.DialogVipExperienceTimeBinding
import com.velvibex.huicheng.ui.BaseFragment
import com.velvibex.huicheng.ui.tp.TpViewModel
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.setOnFastClickListener

class VipExperienceTimeDialog(
    val fragment: BaseFragment,
    val tpViewModel: TpViewModel
) : Dialog(fragment.requireContext(), R.style.base_dialog) {
    private val binding: DialogVipExperienceTimeBinding by lazy {
        DialogVipExperienceTimeBinding.inflate(this.layoutInflater)
    }
    /**
     * Set by the caller before closing happens; stays null-safe if never set.
     */
    var closeListener: (() -> Unit)? = null

    init {
        Logger.log("init")
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        binding.closeBtn.setOnFastClickListener {
            // dismiss() does not fire the cancel listener, so closeListener runs once on this
            // path.
            dismiss()
            Logger.log("close dialog")
            closeListener?.invoke()
        }
        setOnCancelListener {
            Logger.log("cancel dialog")
            closeListener?.invoke()
        }
        binding.getVip.setOnFastClickListener {
            tpViewModel.sendExperienceTime()
            fragment.showVipPage()



        }


    }


}
