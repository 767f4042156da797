/*
 * Registers MainActivity's tab screen under a portrait route with identical behavior.
 */
package com.velvibex.huicheng.ui

import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/page/main_portrait")
class MainActivityPortrait : MainActivity() {

}
