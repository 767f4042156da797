/*
 * Sets up app-wide services when each app process starts. onCreate hands the application to
 * AppContainer, turns on device-size screen adaptation, and starts log upload in the main process
 * only. It then logs build identifiers, sets up routing and registers analytics trackers.
 */
package com.velvibex.huicheng

import androidx.multidex.MultiDexApplication
import com.blankj.utilcode.util.ProcessUtils
import com.velvibex.huicheng.debug.LogUploader
import com.velvibex.huicheng.init.RouterProxy
import com.velvibex.huicheng.tracking.TrackingManager
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.AppContainer
import com.velvibex.huicheng.util.AppUtils
import com.velvibex.huicheng.util.Logger
import me.jessyan.autosize.AutoSizeConfig

class App : MultiDexApplication() {
    override fun onCreate() {
        super.onCreate()
        AppContainer.init(this@App)

        AutoSizeConfig.getInstance().isUseDeviceSize = true
        // onCreate runs once per process, so without this check every extra process would start
        // its own log uploader.
        if (ProcessUtils.isMainProcess()) {
            //启动log上传服务
            LogUploader.init()
        }
        Logger.info("debug=" + AppBuildInfo.debugMode)
        Logger.info("app version = " + AppUtils.instance.getAppVersion())
        Logger.info("app build info = " + AppBuildInfo.versionName)
        Logger.info("SP_ID = " + AppBuildInfo.spId)
        Logger.info("TGY_ID = " + AppBuildInfo.defaultTgyId)

        //路由初始化
        RouterProxy.instance.init(this)

        //注册跟踪器
        TrackingManager.registerTrackers(this)
    }
}
