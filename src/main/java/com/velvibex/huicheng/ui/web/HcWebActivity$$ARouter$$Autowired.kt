/*
 * Copies routing extras into an HcWebActivity: the "url" extra becomes webUrl, falling back to an
 * empty string that onCreate rejects, and the "title" extra becomes title, which may be null. The
 * target cast throws if another type is passed.
 */
package com.velvibex.huicheng.ui.web

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

open class `HcWebActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        this.serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as HcWebActivity
        substitute.webUrl = substitute.intent.getStringExtra("url") ?: "" //by auto wired
        substitute.title = substitute.intent.getStringExtra("title") //by auto wired
    }
}
