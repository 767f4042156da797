/*
 * A singleton front for routing. It logs each request, lets HcWeb's default interceptUrl rewrite
 * or block "/page/web" targets, adds a device-dependent suffix to the path, and then hands off to
 * an ARouterImpl. Both web methods simply call the HcWeb interface defaults.
 */
package com.velvibex.huicheng.init

import android.app.Activity
import android.content.Context
import com.velvibex.huicheng.ui.web.HcWeb
import com.velvibex.huicheng.ui.widget.ProgressWebView
import com.velvibex.huicheng.util.DeviceInfo
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.AppContainer

object RouterProxy : IRouter, HcWeb {
    val instance get() = this
    private val router: IRouter = ARouterImpl()
    /**
     * Phones get "_portrait" added to every route path and tablets keep it unchanged. For example,
     * "/page/web" becomes "/page/web_portrait" on a phone.
     */
    private val orientation by lazy { if (DeviceInfo.isTablet()) "" else "_portrait" }

    override fun interceptUrl(context: Context, url: String?, isFullScreen: Boolean, loginRequestCode: Int): Pair<Boolean, String> {
        return super<HcWeb>.interceptUrl(context, url, isFullScreen, loginRequestCode)
    }

    override fun loadUrl(webView: ProgressWebView, url: String, isFullScreen: Boolean, loginRequestCode: Int) {
        super<HcWeb>.loadUrl(webView, url, isFullScreen, loginRequestCode)
    }

    override fun init(context: Context) {
        router.init(context.applicationContext)
    }

    override fun start(schema: String, args: MutableMap<String, Any?>?, activity: Activity?, requestCode: Int): Boolean {
        Logger.info("schema=$schema, args=$args")
        // Only web routes with non-null args are checked. The caller's map is changed in place, so
        // afterwards it holds the rewritten url.
        if (schema == "/page/web" && args != null) {
            // 解析url，并拦截
            val (intercept, url) = interceptUrl(AppContainer.getContext(), args["url"] as? String, true)
            // A blocked url returns false and nothing is navigated.
            if (intercept) return false
            args.remove("url")
            args["url"] = url
        }
        return router.start("$schema$orientation", args, activity, requestCode)
    }
}
