/*
 * Modal message dialog with a single confirm button that only closes it. Back press cancels it,
 * but a touch outside does not.
 */
package com.velvibex.huicheng.ui.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.velvibex.huicheng.R
import com.velvibex.huicheng.binding.DialogFailureBinding
import com.velvibex.huicheng.util.setOnFastClickListener

class FailureDialog(context: Context) : Dialog(
    context,
    R.style.failure_dialog
) {
    private val binding by lazy {
        DialogFailureBinding.inflate(layoutInflater)
    }

    /**
     * Reading binding here inflates the view early if the dialog is not yet shown, and onCreate
     * installs that same instance, so text set before show() is kept.
     */
    fun setErrorMsg(errorMsg: String) {
        binding.failureText.text = errorMsg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCancelable(true)
        setCanceledOnTouchOutside(false)

        binding.confirm.setOnFastClickListener {
            dismiss()
        }
    }
}
