package com.velvibex.huicheng.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.ui.about.AboutActivity

/**
 * 横屏
 */
@Route(path = "/page/about_landscape")
class AboutActivityLandscape : AboutActivity() {
}
