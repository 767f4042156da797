/*
 * Exposes ReginActivity under a landscape route by subclassing it, without adding behavior.
 */
package com.velvibex.huicheng.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.ui.region.ReginActivity

@Route(path = "/page/regin_landscape")
class ReginActivityLandscape : ReginActivity() {

}
