/*
 * Confirmation step shown after the user declines the privacy agreement. The no button exits the
 * whole app through AppUtils. The yes button only dismisses, which leaves the agreement dialog
 * that opened it still showing. Back press also just dismisses.
 */
package com.velvibex.huicheng.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.velvibex.huicheng.R
import com.velvibex.huicheng.binding.DialogPrivacyAgreementConfirmBinding
import com.velvibex.huicheng.util.AppUtils
import com.velvibex.huicheng.util.setOnFastClickListener

class PrivacyAgreementConfirmDialog(context: Context) : Dialog(
    context,
    R.style.failure_dialog
) {
    private val binding by lazy {
        DialogPrivacyAgreementConfirmBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCancelable(true)
        setCanceledOnTouchOutside(false)

        binding.no.setOnFastClickListener {
            AppUtils.instance.exitApp()
        }

        binding.yes.setOnFastClickListener {
            dismiss()
        }
    }
}
