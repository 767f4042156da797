/*
 * Lets the user edit the whitelist as JSON. The field is prefilled with the cached list.
 * Confirming parses the trimmed text, stores it through WhiteListHolder, passes its three lists to
 * ServiceMessenger.Main.syncMainData and closes the dialog. Invalid JSON shows a toast and leaves
 * the dialog open.
 */
package com.velvibex.huicheng.whitelist

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import com.blankj.utilcode.util.GsonUtils
import com.velvibex.huicheng.R
import com.velvibex.huicheng.binding.DialogWhitListAddressBinding
import com.velvibex.huicheng.service.ServiceMessenger
import com.velvibex.huicheng.util.ToastUtil
import com.velvibex.huicheng.util.setOnFastClickListener

/**
 * TP白名单设置
 */
class WhiteListAddressDialog(context: Context) : Dialog(context, R.style.failure_dialog) {

    /**
     * Inflated on first access, which happens in onCreate through setContentView.
     */
    private val binding: DialogWhitListAddressBinding by lazy {
        DialogWhitListAddressBinding.inflate(layoutInflater)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setCancelable(true)
        // Back closes the dialog; a touch outside it does not.
        setCanceledOnTouchOutside(false)

        binding.confirm.setOnFastClickListener {
            val text = binding.etWhiteList.text.toString()
            val trimmed = text.trim()
            // Both a thrown parse error and a null result lead to the toast branch.
            val whiteList = try {
                GsonUtils.fromJson(trimmed, WhiteList::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            if (whiteList != null) {
                WhiteListHolder.setWhiteList(whiteList)
                // Read back from the holder, which now returns the list just set.
                val freeTpList = WhiteListHolder.getWhiteList()?.freeTpList
                val vipTpList = WhiteListHolder.getWhiteList()?.vipTpList
                val appPackageName = WhiteListHolder.getWhiteList()?.appPackageName
                ServiceMessenger.Main.syncMainData(
                    freeTpList = freeTpList,
                    vipTpList = vipTpList,
                    packageList = appPackageName
                )
                dismiss()
            } else {
                ToastUtil.show("请输入正确的白名单json")
            }
        }

        val cachedWhiteList = WhiteListHolder.getWhiteList()
        if (cachedWhiteList != null) {
            val json = GsonUtils.toJson(cachedWhiteList)
            binding.etWhiteList.setText(json)
        }

        binding.etWhiteList.requestFocus()

        // 自动弹出输入法
        setOnShowListener {
            // Runs once the dialog is shown, so the edit text is attached to a visible window when
            // the keyboard is requested.
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.showSoftInput(
                binding.etWhiteList,
                InputMethodManager.SHOW_IMPLICIT
            )
        }

    }

}
