package com.velvibex.huicheng.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.ui.about.AboutActivity

/**
 * 竖屏
 */
@Route(path = "/page/about_portrait")
class AboutActivityPortrait : AboutActivity() {
}
