/*
 * Shows the app-update prompt and drives its own visibility from two SplashViewModel LiveData
 * streams, which are observed from construction onward. An update notice fills the message,
 * decides whether the close button is offered, and calls show(). Download-progress codes restyle
 * the button and advance the progress bar. Closing hands control back to the splash flow,
 * cancelling exits the app, and the update button either checks for Google Play or starts
 * doUpdate.
 */
package com.velvibex.huicheng.ui.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.velvibex.huicheng.R
import com.velvibex.huicheng.binding.DialogUpdateBinding
import com.velvibex.huicheng.ui.splash.SplashViewModel
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.AppUtils
import com.velvibex.huicheng.util.GooglePlayUtils
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.ToastUtil
import com.velvibex.huicheng.util.compareVersion
import com.velvibex.huicheng.util.isValidVersion
import com.velvibex.huicheng.util.setOnFastClickListener

@SuppressLint("SetTextI18n")
class UpdateDialog(context: Context, val splashViewModel: SplashViewModel) :
    Dialog(context, R.style.base_dialog) {
    /**
     * Lazy, so observers firing before onCreate still inflate the same view tree that
     * setContentView later attaches.
     */
    private val binding: DialogUpdateBinding by lazy {
        DialogUpdateBinding.inflate(this.layoutInflater)
    }

    init {

        Logger.log("init")
        // 200: download started, 300: finished, 400: failed; other values may be progress
        splashViewModel.downloadProgress.observe(context as LifecycleOwner) {
            // Branch order matters: 200 is handled before the isProgress check, and any value
            // the progress range holds never reaches the 300 or 400 branches.
            when {
                it == 200 -> {
                    binding.downloadProgress.visibility = View.VISIBLE
                    binding.updateBtn.text = "正在下载"
                    binding.updateBtn.background = null
                    binding.updateBtn.setTextColor(Color.parseColor("#aaaaaa"))

                }

                it in SplashViewModel.progressRange -> {
                    binding.downloadProgress.progress = it
                }

                it == 300 -> {
                    binding.updateBtn.text = "下载完成"
                }

                it == 400 -> {
                    binding.updateBtn.text = "下载失败"
                }
            }

        }
        // The dialog opens itself here, so callers only construct it; a null update is logged but
        // leaves the dialog untouched.
        splashViewModel.update
            .observe(context) {
                if (it != null) {
                    binding.updateText.text = it.message
                    val curVersion = AppUtils.getAppVersion()
                    val minVersion = it.minSupportVersion
                    // The close button is hidden only when the minimum version is valid, non-null
                    // and newer than the installed one; e.g. minimum "2.0" against current "1.5"
                    // gives 1, leaving update or back-cancel, which exits the app.
                    if (isValidVersion(minVersion) && minVersion != null && minVersion.compareVersion(
                            curVersion
                        ) == 1
                    ) binding.updateCloseBtn.visibility = View.INVISIBLE else binding.updateCloseBtn.visibility =
                        View.VISIBLE

                    this.show()
                }


                Logger.log(it)
            }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Outside taps are ignored, but back still cancels and so triggers the exit listener
        // below.
        setCanceledOnTouchOutside(false)

        setOnCancelListener(UpdateDialogCancelListener)
        binding.updateCloseBtn.setOnFastClickListener {
            // Closing without updating lets the splash flow continue to the home screen.
            splashViewModel.canGotoHome(initConfigOver = true)

            dismiss()
        }
        binding.updateBtn.setOnFastClickListener {

            // In the googleplay flavor this branch only warns when the store is missing; no
            // download starts here.
            if (AppBuildInfo.flavor == "googleplay") {
                if (!GooglePlayUtils.isInstalled()) ToastUtil.show("请安装Google Play商店")
            } else {

                binding.downloadProgress.visibility = View.VISIBLE
                // Keeps the finished label if a download already completed, so a repeat tap
                // doesn't relabel it.
                if (binding.updateBtn.text != "下载完成") binding.updateBtn.text = "开始下载"
                binding.updateBtn.background = null
                binding.updateBtn.setTextColor(Color.parseColor("#aaaaaa"))
                splashViewModel.doUpdate()
            }
        }
    }


    /**
     * Stateless, so a single object serves every instance; any cancel of the update dialog exits
     * the app.
     */
    object UpdateDialogCancelListener : DialogInterface.OnCancelListener {
        override fun onCancel(di: DialogInterface) {
            AppUtils.exitApp()
        }

    }
}
