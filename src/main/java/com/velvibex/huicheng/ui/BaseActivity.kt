/*
 * Provides a shared Activity base that rescales screen density through AndroidAutoSize, styles the
 * system bars and reports lifecycle events to Logger. Orientation changes and resumes are routed
 * to the overridable setPortraitView and setLandscapeView hooks. A LoadingDialog created in
 * onCreate backs showLoading and dismissLoading. The activity is also its own MainScope coroutine
 * scope, which is cancelled in onDestroy.
 */
package com.velvibex.huicheng.ui

import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.os.Looper
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.velvibex.huicheng.ui.dialog.LoadingDialog
import com.velvibex.huicheng.util.DeviceInfo
import com.velvibex.huicheng.util.LoadingDialogUtils
import com.velvibex.huicheng.util.Logger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

/**
 * 基类Activity
 *
 * 功能: 配置屏幕旋转适配
 */
open class BaseActivity : AppCompatActivity(), CoroutineScope by MainScope() {
    private var mLoadingDialog: LoadingDialog? = null
    /**
     * Base size in dp for the density conversion: 600 on tablets, 375 otherwise. It is computed
     * once for each instance.
     */
    private val baseSizeInDp = if (DeviceInfo.isTablet()) 600f else 375f

    override fun getResources(): Resources {
        // The conversion runs only on the main thread. The last argument is true when the
        // configured screen width is smaller than its height, so portrait is based on width and
        // landscape on height.
        if (Looper.getMainLooper().thread == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensity(
                super.getResources(),
                baseSizeInDp,
                AutoSizeConfig.getInstance().screenWidth < AutoSizeConfig.getInstance().screenHeight
            )
        }
        return super.getResources()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AutoSize.autoConvertDensity(this, baseSizeInDp, true)
        }
        // Only a dialog that is showing is dismissed and shown again under the new configuration.
        // A hidden dialog is left alone.
        mLoadingDialog?.let {
            if (it.isShowing) {
                dismissLoading()
                showLoading()
            }
        }
        // Any orientation other than landscape, including undefined, goes to the portrait hook.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeView()
        } else {
            setPortraitView()
        }
    }

    /**
     * The default only tracks the screen, so overrides that want that tracking must call super.
     */
    open fun setPortraitView() {
        Logger.trackScreen()
    }

    open fun setLandscapeView() {
        Logger.trackScreen()
    }

    override fun onResume() {
        super.onResume()
        Logger.trackActivity(this)
        // The hook also runs on every resume, chosen by the current screen orientation rather than
        // by a configuration change.
        if (ScreenUtils.isPortrait()) {
            setPortraitView()
        } else {
            setLandscapeView()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // The overridable property is read during onCreate, so an override must not depend on
        // fields a subclass sets after calling super.onCreate.
        window.statusBarColor = statusBarColor
        //这部分代码用来修改状态栏字体颜色
        BarUtils.setStatusBarLightMode(this, statusBarLightMode)
        //这部分代码用来修改导航栏颜色, 统一用白底黑色
        BarUtils.setNavBarColor(this, Color.WHITE)
        BarUtils.setNavBarLightMode(this, true)
        Logger.trackActivity(this)
        // Until this line runs, showLoading and dismissLoading pass a null dialog.
        mLoadingDialog = LoadingDialog(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.trackActivity(this)
        // Cancels the MainScope, which stops coroutines launched in this activity's scope.
        cancel()
    }

    override fun onPause() {
        super.onPause()
        Logger.trackActivity(this)
    }

    fun showLoading() {
        LoadingDialogUtils.showDialog(mLoadingDialog)
    }

    fun dismissLoading() {
        LoadingDialogUtils.dismissDialog(mLoadingDialog)
    }

    /**
     * The defaults give a white status bar in light mode, with dark icons.
     */
    open val statusBarColor: Int
        get() = Color.WHITE
    open val statusBarLightMode: Boolean
        get() = true

}
