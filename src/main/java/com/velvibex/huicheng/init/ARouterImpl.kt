/*
 * Implements IRouter on top of ARouter. init sets up optional debug logging, registers an
 * AutowiredInjector on the application and initializes ARouter. start builds a route for the given
 * path, copies each argument into it according to its runtime type, and then navigates. ARouter
 * has to be initialized before getInstance().build is used, so init must run before start.
 */
package com.velvibex.huicheng.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Parcelable
import com.alibaba.android.arouter.facade.template.ILogger
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.android.arouter.launcher.AutowiredInjector
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.Logger
import java.io.Serializable

class ARouterImpl : IRouter {

    override fun init(context: Context) {
        // Logging and debug mode are switched on only in debug builds, and ARouter's log output is
        // sent to Logger.
        if (AppBuildInfo.debugMode) {
            ARouter.openLog()
            ARouter.openDebug()
            // Only the message reaches Logger. The tag is dropped.
            ARouter.setLogger(object : ILogger {
                override fun info(tag: String?, message: String?) {
                    Logger.info(message)
                }

                override fun debug(tag: String?, message: String?) {
                    Logger.debug(message)
                }

                override fun error(tag: String?, message: String?) {
                    Logger.error(message)
                }

                override fun warning(tag: String?, message: String?) {
                    Logger.warn(message)
                }

                // The showLog switch is ignored, so Logger alone decides what gets printed.
                override fun showLog(enabled: Boolean) {
                }

            })
        }
        // The cast throws ClassCastException if applicationContext is not an Application.
        val application = context.applicationContext as Application
        application.registerActivityLifecycleCallbacks(AutowiredInjector())
        ARouter.init(application)
    }

    override fun start(schema: String, args: MutableMap<String, Any?>?, activity: Activity?, requestCode: Int): Boolean {
        val router = ARouter.getInstance().build(schema)
        args?.run {
            for ((key, value) in this) {
                // The checks run top to bottom, so order matters. String and the boxed primitives
                // are also Serializable, so they must be matched before the Serializable branch. A
                // value that is both Serializable and Parcelable goes through withSerializable. A
                // null value reaches withObject.
                when (value) {
                    is String -> router.withString(key, value)
                    is Char -> router.withChar(key, value)
                    is Boolean -> router.withBoolean(key, value)
                    is Int -> router.withInt(key, value)
                    is Long -> router.withLong(key, value)
                    is Byte -> router.withByte(key, value)
                    is Short -> router.withShort(key, value)
                    is Float -> router.withFloat(key, value)
                    is Double -> router.withDouble(key, value)
                    is Serializable -> router.withSerializable(key, value)
                    is Parcelable -> router.withParcelable(key, value)
                    else -> router.withObject(key, value)
                }
            }
        }
        // A result is requested only when there is an activity and requestCode is 0 or more. With
        // requestCode -1, plain navigation is used.
        if (activity != null && requestCode >= 0) router.navigation(activity, requestCode) else router.navigation()
        // Returns true whatever the navigation outcome.
        return true
    }
}
