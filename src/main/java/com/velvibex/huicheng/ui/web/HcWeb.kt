/*
 * Mixin that gives implementers URL interception and page loading by passing the implementer
 * itself to WebDefaults; a loginRequestCode of -1 opens login without waiting for a result.
 */
package com.velvibex.huicheng.ui.web

import android.content.Context
import com.velvibex.huicheng.ui.widget.ProgressWebView

interface HcWeb {

    fun interceptUrl(
        context: Context, url: String?, isFullScreen: Boolean, loginRequestCode: Int = -1
    ): Pair<Boolean, String> = WebDefaults.interceptUrl(this, context, url, isFullScreen, loginRequestCode)

    fun loadUrl(
        webView: ProgressWebView, url: String, isFullScreen: Boolean, loginRequestCode: Int = -1
    ) = WebDefaults.loadWebPage(this, webView, url, isFullScreen, loginRequestCode)
}
