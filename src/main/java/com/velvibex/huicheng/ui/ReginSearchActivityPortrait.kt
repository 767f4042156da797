/*
 * Registers ReginSearchActivity unchanged under its portrait ARouter route path.
 */
package com.velvibex.huicheng.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.ui.region.ReginSearchActivity

@Route(path = "/page/regin_search_portrait")
class ReginSearchActivityPortrait : ReginSearchActivity()
