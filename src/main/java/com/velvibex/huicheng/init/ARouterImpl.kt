package com.velvibex.huicheng.init

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Parcelable
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.Logger
import java.io.Serializable

class ARouterImpl : IRouter {

    override fun init(context: Context) {
        // The log bridge below is installed in debug builds only.
        if (AppBuildInfo.debugMode) {
            e.a.a.a.c.a_2.d()
            e.a.a.a.c.a_2.c()
            // Only the message argument reaches Logger. The first argument is dropped.
            e.a.a.a.c.a_2.a(object : com.alibaba.android.arouter.facade.template.b {
                override fun a(p0: String?, p1: String?) {
                    Logger.info(p1)
                }

                override fun b(p0: String?, p1: String?) {
                    Logger.debug(p1)
                }

                override fun c(p0: String?, p1: String?) {
                    Logger.error(p1)
                }

                override fun d(p0: String?, p1: String?) {
                    Logger.warn(p1)
                }

                override fun a(enabled: Boolean) {
                }

            })
        }
        val application = context.applicationContext as Application
        // Registered before the call that takes the application.
        application.registerActivityLifecycleCallbacks(e.a.a.a.b.a_2())
        e.a.a.a.c.a_2.a(application)
    }

    override fun start(schema: String, args: MutableMap<String, Any?>?, activity: Activity?, requestCode: Int): Boolean {
        val router = e.a.a.a.c.a_2.b().a(schema)
        args?.run {
            for ((key, value) in this) {
                // String and the boxed primitives are also Serializable, so they must be checked
                // before Serializable. An object that is both Serializable and Parcelable is
                // passed as Serializable. A null value falls through to withObject.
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
        // A result is requested only with an activity and a non-negative request code. Otherwise
        // the navigation is plain.
        if (activity != null && requestCode >= 0) router.navigation(activity, requestCode) else router.navigation()
        // Reports true even when no matching route exists.
        return true
    }
}
