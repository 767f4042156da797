/*
 * Asks the user to retry granting VPN permission; the caller supplies the retry action, and the
 * dialog itself only offers closing.
 */
package com.velvibex.huicheng.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import com.velvibex.huicheng.R
import com.velvibex.huicheng.binding.DialogVpnPermissionBinding
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.setOnFastClickListener

class VpnPermissionDialog(context: Context) : Dialog(context, R.style.base_dialog) {
    private val binding: DialogVpnPermissionBinding by lazy {
        DialogVpnPermissionBinding.inflate(this.layoutInflater)
    }

    init {
        Logger.log("init")
    }

    /**
     * Works before show(), since the lazy binding inflates the same views onCreate later attaches.
     */
    fun setRetryPermissionListener(listener: View.OnClickListener) {
        binding.retryVpnPermission.setOnFastClickListener(listener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Outside taps are ignored, while back still cancels the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
        binding.closeBtn.setOnFastClickListener {
            dismiss()
        }


    }
}
