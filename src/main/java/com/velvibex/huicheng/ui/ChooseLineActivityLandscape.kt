package com.velvibex.huicheng.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.ui.lines.ChooseLineActivity

/**
 * 线路选择
 */
@Route(path = "/page/choose_line_landscape")
class ChooseLineActivityLandscape : ChooseLineActivity() {
}
