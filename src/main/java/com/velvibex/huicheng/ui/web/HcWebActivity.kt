/*
 * Screen that shows one web page under a title bar. The title and URL come from the injected
 * fields through overridable getters. An empty URL shows a toast and closes the screen. Otherwise
 * the title bar is filled and loading is handed to HcWeb.loadUrl with isFullScreen true, so the
 * page's links follow the full-screen rules in WebDefaults.
 */
package com.velvibex.huicheng.ui.web

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.ResourceIds
import com.velvibex.huicheng.binding.HcWebBinding
import com.velvibex.huicheng.ui.BaseActivity
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.util.ToastUtil
import com.velvibex.huicheng.util.setOnFastClickListener

@Route(path = "/page/web")
open class HcWebActivity : BaseActivity(), HcWeb {

    private val binding by lazy { HcWebBinding.inflate(layoutInflater) }

    @JvmField
    var title: String? = ""
    @JvmField
    var webUrl: String = ""

    /**
     * Subclasses can override these getters to supply a fixed title or URL instead of the routed
     * extras.
     */
    open fun getFixedTitle(): String? = title

    open fun getFixedWebUrl(): String = webUrl

    override fun onBackPressed() {
        // Back reports RESULT_CANCELED to the caller, while interceptUrl may set RESULT_OK when a
        // #arg_6 link closes this screen.
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        val title = getFixedTitle()
        val webUrl = getFixedWebUrl()

        Logger.debug("open url=$webUrl")
        if (webUrl.isEmpty()) {
            ToastUtil.show("URL地址错误")
            finish()
            return
        }

        val titleBar = binding.layTitle
        val tvTitle = titleBar.findViewById<TextView>(ResourceIds.tv_title)
        tvTitle.text = title
        val back = titleBar.findViewById<ImageView>(ResourceIds.back)
        back.setOnFastClickListener {
            onBackPressed()
        }

        val webView = binding.webView
        loadUrl(webView, webUrl, true)
    }
}
