/*
 * Shows the about page and acts as the hidden way into the developer page. A shake sets the shared
 * debugEnabled flag. A tap on the version label then routes to the developer page if that flag or
 * AppBuildInfo.debugMode is true. The shake helper is created when onCreate first touches it and
 * is stopped in onDestroy.
 */
package com.velvibex.huicheng.ui.about

import android.os.Bundle
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.binding.AboutBinding
import com.velvibex.huicheng.init.RouterProxy
import com.velvibex.huicheng.ui.TransitionActivity
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.AppUtils
import com.velvibex.huicheng.util.ClipboardUtil
import com.velvibex.huicheng.util.SensorManagerHelper
import com.velvibex.huicheng.util.ToastUtil
import com.velvibex.huicheng.util.setOnFastClickListener

@Route(path = "/page/about")
open class AboutActivity : TransitionActivity() {

    /**
     * Created lazily, but onCreate reads it straight away in setContentView, so every later access
     * reuses that one view tree.
     */
    private val binding: AboutBinding by lazy {
        AboutBinding.inflate(layoutInflater)
    }
    private val sensorManagerHelper by lazy {
        SensorManagerHelper(this)
    }

    companion object {
        /**
         * The flag lives in the companion, so a shake outlasts this activity instance and later
         * about pages accept the version tap at once. Nothing shown here resets it.
         */
        var debugEnabled: Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Shaking the device unlocks the developer page entry
        sensorManagerHelper.setOnShakeListener(object : SensorManagerHelper.OnShakeListener {
            override fun onShake() {
                debugEnabled = true
                // With debugMode off, the flag is still set, only without a toast.
                if (AppBuildInfo.debugMode) {
                    ToastUtil.show("已开启调试入口")
                }
            }
        })
        binding.version.text = "版本号：${AppUtils.getUserAppVersion()}"
        binding.version.setOnFastClickListener {
            // Either condition is enough. debugMode can be switched at runtime from the
            // developer page.
            if (AppBuildInfo.debugMode || debugEnabled) {
                RouterProxy.instance.navigate("/page/developer")
            }
        }
        binding.back.setOnFastClickListener { onBackPressed() }
        binding.copyAddress.setOnFastClickListener {
            ClipboardUtil.copy("www.vendor.example")
            ToastUtil.show("已复制")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the shake helper created in onCreate, so its lifetime matches the activity's.
        sensorManagerHelper.stop()
    }

}
