package com.velvibex.huicheng.init

import android.app.Activity
import android.content.Context

/**
 * Page navigation by route path. Every navigate form ends in RouterProxy.start, which intercepts
 * web links and adds the orientation suffix before the router opens the page.
 */
interface IRouter {
    fun init(context: Context)

    /**
     * Opens [schema] with [args] as extras; for a result when given an activity and a request code.
     * Returns false when the link was intercepted instead.
     */
    fun start(schema: String, args: MutableMap<String, Any?>?, activity: Activity?, requestCode: Int): Boolean

    fun navigate(
        path: String,
        args: Map<String, Any?>? = null,
        activity: Activity? = null,
        requestCode: Int = -1
    ): Boolean = RouterProxy.start(path, args?.toMutableMap(), activity, requestCode)

    /** Navigation from places that hold only a context. */
    object Navigator {
        fun navigate(context: Context, path: String): Boolean =
            RouterProxy.start(path, null, context as? Activity, -1)
    }

    companion object {
        val navigator = Navigator
    }
}
