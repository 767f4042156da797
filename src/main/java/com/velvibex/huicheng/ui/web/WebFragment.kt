package com.velvibex.huicheng.ui.web

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.velvibex.huicheng.binding.FragmentHcWebBinding
import com.velvibex.huicheng.ui.BaseFragment

/**
 * A web tab. Links that need login open the login page for REQUEST_LOGIN; the page is loaded
 * again when login comes back.
 */
class WebFragment : BaseFragment(), HcWeb {
    private val binding by lazy { FragmentHcWebBinding.inflate(layoutInflater) }
    private val url by lazy { arguments?.getString(ARG_URL).orEmpty() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        loadUrl(binding.webView, url, false, REQUEST_LOGIN)
        return binding.root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A login asked for by this page (REQUEST_LOGIN) or by the tab switch: load it again.
        if (resultCode == Activity.RESULT_OK) {
            loadUrl(binding.webView, url, false, REQUEST_LOGIN)
        }
    }

    companion object {
        private const val ARG_URL = "url"
        private const val REQUEST_LOGIN = 556

        fun newInstance(url: String?) = WebFragment().apply {
            arguments = Bundle().apply { putString(ARG_URL, url) }
        }
    }
}
