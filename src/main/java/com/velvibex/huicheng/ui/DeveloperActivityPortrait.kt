package com.velvibex.huicheng.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.ui.develop.DeveloperActivity

/**
 * 竖屏
 */
@Route(path = "/page/developer_portrait")
class DeveloperActivityPortrait : DeveloperActivity() {
}
