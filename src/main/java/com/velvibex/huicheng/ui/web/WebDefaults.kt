/*
 * Shared WebView behavior behind HcWeb. loadWebPage configures the settings and a client, so every
 * navigation the page attempts goes through interceptUrl. interceptUrl reads #arg_ markers in the
 * URL and decides whether to hand the link to another app, require login, append the logged-in
 * account, refresh the profile or close the hosting activity. It returns a pair: true when the
 * link was handled here, or false with the URL the WebView should load. Login and configuration
 * state are read from UserRepository and InitRepository.
 */
package com.velvibex.huicheng.ui.web

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.velvibex.huicheng.data.repo.InitRepository
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.init.RouterProxy
import com.velvibex.huicheng.ui.widget.ProgressWebView
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.Logger

object WebDefaults {

    fun loadWebPage(
        hcWeb: HcWeb,
        webView: ProgressWebView,
        url: String,
        isFullScreen: Boolean,
        loginRequestCode: Int
    ) {
        val ws = webView.settings
        ws.javaScriptEnabled = true
        ws.allowFileAccess = true
        ws.domStorageEnabled = true
        // LOAD_NO_CACHE makes each load fetch from the network rather than from the cache.
        ws.cacheMode = WebSettings.LOAD_NO_CACHE
        ws.setSupportZoom(false)
        ws.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // The client captures hcWeb, isFullScreen and loginRequestCode, so later link clicks are
        // intercepted with the same values used for this page.
        webView.webViewClient = object : WebViewClient() {
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                // A certificate that fails validation is never accepted: the prompt only cancels.
                val builder = AlertDialog.Builder(view?.context)
                builder.setMessage("SSL认证失败，无法继续访问")
                builder.setNegativeButton("取消", CancelClickListener(handler))
                val dialog = builder.create()
                dialog.show()
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url0: String?): Boolean {
                Logger.debug("url=$url0")
                // The context comes from the webView passed to loadWebPage, not from the
                // callback's view, and interceptUrl uses it for navigation and finishing.
                val context = webView.context

                val (successByInterceptUrl, realUrl) = hcWeb.interceptUrl(
                    context,
                    url0,
                    isFullScreen,
                    loginRequestCode
                )

                // A null view leaves the link unloaded even when interceptUrl did not handle it.
                if (!successByInterceptUrl && view != null) {
                    view.loadUrl(realUrl)
                }
                return true
            }
        }
        webView.loadUrl(url)
    }

    fun interceptUrl(
        hcWeb: HcWeb,
        context: Context,
        url0: String?,
        isFullScreen: Boolean,
        loginRequestCode: Int
    ): Pair<Boolean, String> {
        Logger.trace()
        var url = url0 ?: ""
        // A null URL returns (false, "") without further checks.
        if (url0 == null) return Pair(false, url)

        // Alipay links go to another app through ACTION_VIEW. A failure to start it is only
        // printed, and (true, "") stops the WebView from loading the link.
        if (url0.startsWith("alipays:") || url0.startsWith("alipay")) {
            try {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url0)))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return Pair(true, "")
        } else if (url0.contains("#arg_")) {
            if ((url0.contains("#arg_1") || url0.contains("#arg_2")) && !UserRepository.isLoggedIn) {
                // Pages marked #arg_1 or #arg_2 need a logged-in user
                if (context is Activity && loginRequestCode > 0) {
                    // With an Activity context and a positive request code, login opens for a
                    // result so the caller can react. Otherwise it opens plainly, and the link
                    // itself is dropped.
                    RouterProxy.navigate(
                        "/page/login",
                        activity = context,
                        requestCode = loginRequestCode
                    )
                } else {
                    RouterProxy.navigate("/page/login")
                }

                return Pair(true, "")
            } else {
                val loginResp = UserRepository.loginResp
                // The account goes only to the hosts that the configuration names.
                if (url0.contains("#arg_2") && loginResp != null && isConfiguredHost(url0)) {
                    val username = loginResp.username
                    val userId = loginResp.userId
                    val token = loginResp.token
                    val phone = loginResp.phone

                    val query = if (url0.contains("?")) "&" else "?"
                    url =
                        "$url0${query}username=$username&userid=$userId&token=$token&apptype=2&mobile=$phone"
                }
                // #arg_7 starts a profile reload and, if the link then closes a full-screen page
                // through #arg_6, sets the result to RESULT_OK.
                val refreshProfile = url0.contains("#arg_7")
                if (refreshProfile) {
                    UserRepository.getUserInfo(null)
                }

                // #arg_4 opens the stripped URL, including any appended account fields, outside
                // this WebView with a new-task intent, then falls through to (true, "") below.
                if (url0.contains("#arg_4")) {
                    Logger.info("open outer url -> $url0")
                    val intent = Intent()
                    intent.data = Uri.parse(url.stripArgs())
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                } else if (isFullScreen) {
                    // In full-screen mode, a link with #arg_6 and without #arg_5 closes the
                    // hosting activity instead of loading. Any other link, or a context that is
                    // not an Activity, loads the stripped URL.
                    if (!url0.contains("#arg_5") && url0.contains("#arg_6")) {
                        val act = context as? Activity
                        if (act != null) {
                            if (refreshProfile) {
                                act.setResult(Activity.RESULT_OK, null)
                            }
                            act.finish()
                            return Pair(true, "")
                        }
                    }
                    return Pair(false, url.stripArgs())
                } else {
                    // Embedded pages load the stripped URL and ignore #arg_6.
                    return Pair(false, url.stripArgs())
                }
                return Pair(true, "")
            }
        }
        // URLs with no #arg_ marker pass through unchanged as (false, url).
        return Pair(false, url)
    }

    /** The app's servers, its web tabs and the user center pages. */
    private fun isConfiguredHost(url: String): Boolean {
        // Missing user-center info or init config only removes those entries, and null entries are
        // skipped in the match below.
        val center = UserRepository.userCenterInfo
        val pages = listOf(AppBuildInfo.userBaseUrl, AppBuildInfo.generalBaseUrl, center?.vipPurchase,
            center?.purchaseOrder, center?.exchangeCode, center?.supportPlatform, center?.messageAnnouncement) +
            InitRepository.initConfig?.mainTab.orEmpty().map { it.webUrl }
        val host = Uri.parse(url).host ?: return false
        return pages.any { it != null && Uri.parse(it).host == host }
    }
}
