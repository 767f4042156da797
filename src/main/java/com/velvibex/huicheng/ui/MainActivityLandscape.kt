/*
 * Registers MainActivity's tab screen under a landscape route with identical behavior.
 */
package com.velvibex.huicheng.ui

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/page/main_landscape")
class MainActivityLandscape : MainActivity() {

}
