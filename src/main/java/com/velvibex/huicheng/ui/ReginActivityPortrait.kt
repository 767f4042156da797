/*
 * Registers ReginActivity unchanged under the portrait ARouter path.
 */
package com.velvibex.huicheng.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.ui.region.ReginActivity

@Route(path = "/page/regin_portrait")
class ReginActivityPortrait : ReginActivity()
