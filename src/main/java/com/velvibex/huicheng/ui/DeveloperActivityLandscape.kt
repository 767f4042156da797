package com.velvibex.huicheng.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.ui.develop.DeveloperActivity

/**
 * 开发者中心
 */
@Route(path = "/page/developer_landscape")
class DeveloperActivityLandscape : DeveloperActivity() {
}
