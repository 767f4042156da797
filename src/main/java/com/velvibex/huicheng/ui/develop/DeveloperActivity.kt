/*
 * Shows build, channel and id details for developers and offers actions: toggling debug mode,
 * logging out, editing the whitelist and wiping local data. The action methods are not called
 * here. Their single View parameter matches the click-handler signature a layout can bind to.
 * Debug mode is read from and written to AppBuildInfo, and the label is rebuilt after each toggle.
 */
package com.velvibex.huicheng.ui.develop

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.CleanUtils
import com.velvibex.huicheng.binding.DeveloperBinding
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.service.ServiceMessenger
import com.velvibex.huicheng.ui.TransitionActivity
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.AppUtils
import com.velvibex.huicheng.util.ToastUtil
import com.velvibex.huicheng.util.postDelay
import com.velvibex.huicheng.whitelist.WhiteListAddressDialog

@Route(path = "/page/developer")
open class DeveloperActivity : TransitionActivity() {

    private val binding by lazy { DeveloperBinding.inflate(layoutInflater) }

    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        binding.back.setOnClickListener { finish() }
        binding.buildInfo.text = AppBuildInfo.versionName
        // This label format is repeated in openDebug, so a change must be made in both places.
        binding.debugMode.text = "调试模式：${if (AppBuildInfo.debugMode) "开" else "关"}"
        binding.isJenkins.text = "是否为Jenkins打包：${AppBuildInfo.releaseFlag}"
        binding.channelName.text = "渠道名：${AppBuildInfo.flavor}"
        binding.spTgyId.text =
            "spid=${AppBuildInfo.spId}, tgyid=${AppUtils.getTgyId()}, local_tgyid=${AppBuildInfo.defaultTgyId}"
    }

    fun openDebug(v: View) {
        // The toggle changes the shared AppBuildInfo value. The about page checks that same value
        // to allow entry here.
        AppBuildInfo.debugMode = !AppBuildInfo.debugMode
        // Passes the new value on at once, so the change is not held only in this process's
        // AppBuildInfo.
        ServiceMessenger.Main.syncMainData(AppBuildInfo.debugMode)

        // onCreate sets the label only once, so it is refreshed here after each toggle.
        binding.debugMode.text = "调试模式：${if (AppBuildInfo.debugMode) "开" else "关"}"
    }

    fun logout(v: View) {
        // The user stays on this page after logout. Only the toast confirms it.
        UserRepository.logout()
        ToastUtil.show("已退出登录")
    }

    fun configWhiteJson(v: View) {
        WhiteListAddressDialog(this).show()
    }

    /**
     * Wipes the internal cache, files, databases and shared preferences, and the external cache,
     * then asks the system to clear the app's user data.
     */
    fun clearData(v: View) {
        CleanUtils.cleanInternalCache()
        CleanUtils.cleanInternalFiles()
        CleanUtils.cleanInternalDbs()
        CleanUtils.cleanInternalSp()
        CleanUtils.cleanExternalCache()
        val activityManager = ContextCompat.getSystemService(this, ActivityManager::class.java)
        // getSystemService can return null. In that case only the CleanUtils steps run before the
        // app exits.
        if (null != activityManager) {
            activityManager.clearApplicationUserData()
        }
        // Give the cleanup a moment before leaving the app
        postDelay(100L) { AppUtils.exitApp() }
    }
}
