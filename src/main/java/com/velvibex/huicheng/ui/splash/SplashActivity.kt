/*
 * Splash screen at /page/splash. It observes the view model's countdown, which drives the skip
 * label, and its gotoHome flag, which moves to /page/main. A tap on the label leaves at once.
 * Before the countdown may run, the privacy agreement dialog can be shown. The base class's
 * orientation callbacks load a landscape or portrait splash picture from the view model when a
 * non-empty URL is present.
 */
package com.velvibex.huicheng.ui.splash

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.BarUtils
import com.velvibex.huicheng.R
import com.velvibex.huicheng.binding.SplashBinding
import com.velvibex.huicheng.init.IRouter
import com.velvibex.huicheng.init.ext.navigate
import com.velvibex.huicheng.jni.NodeServerJni
import com.velvibex.huicheng.ui.BaseActivity
import com.velvibex.huicheng.ui.dialog.PrivacyAgreementDialog
import com.velvibex.huicheng.ui.dialog.UpdateDialog
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.loadUrl
import com.velvibex.huicheng.util.postDelay
import com.velvibex.huicheng.util.setOnFastClickListener

import kotlin.concurrent.thread

@Route(path = "/page/splash")
open class SplashActivity : BaseActivity() {

    private val binding by lazy { SplashBinding.inflate(layoutInflater) }

    private val splashViewModel by lazy {
        ViewModelProviders.of(this@SplashActivity).get(SplashViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero enter and exit animations, so the splash appears without a transition.
        overridePendingTransition(0,0)
        BarUtils.setStatusBarVisibility(this,false)
        setContentView(binding.root)
        // The click is reported to the view model before navigating. finish() then removes the
        // splash, so back does not return to it.
        binding.countdownText.setOnFastClickListener {
            splashViewModel.onUserClicked()
            IRouter.navigate("/page/main")
            finish()
        }
        splashViewModel.countdownTime.observe(this) {
            binding.countdownText.text = "跳过  ${it}S"
        }
        splashViewModel.gotoHome.observe(this) {
            // The isFinishing check prevents a second navigation when the tap has already finished
            // the activity.
            if(it && !isFinishing){
                IRouter.navigate("/page/main")
                finish()
            }
        }
        val updateDialog = UpdateDialog(this, splashViewModel)
        splashViewModel.reportInitInfo()
        // The countdown starts only once privacy is agreed; otherwise the overlay and dialog are
        // shown, and start() runs from the agree callback.
        if (splashViewModel.isAgreePrivacyAgreement){
            splashViewModel.start()
        }else{
            binding.privacyAgreementLayout.visibility = View.VISIBLE
            postDelay(100){
                PrivacyAgreementDialog(this@SplashActivity).apply {
                    onAgreeClickListener = {
                        binding.privacyAgreementLayout.visibility = View.INVISIBLE
                        splashViewModel.start()
                    }
                    show()
                }
            }
        }
        // initializes the native bridge object on a background thread
        thread {
            // Naming the object is enough, because Kotlin runs an object's initializer on first
            // access, so that work happens on this thread rather than on the main thread.
            NodeServerJni
        }
        AppBuildInfo.logScreenInfo()
    }

    override fun setLandscapeView() {
        super.setLandscapeView()
        // A null picture or null URL fails the == true check, so nothing is loaded and the current
        // image stays.
        if (splashViewModel.getSplashPic()?.landscape?.isNotEmpty() == true) binding.splashAd.loadUrl(splashViewModel.getSplashPic()?.landscape,R.mipmap.start_bg)
    }

    override fun setPortraitView() {
        super.setPortraitView()
        // Same rule as the landscape case, using the portrait URL.
        if (splashViewModel.getSplashPic()?.portrait?.isNotEmpty() == true) binding.splashAd.loadUrl(splashViewModel.getSplashPic()?.portrait,R.mipmap.start_bg)
    }
}
