package com.velvibex.huicheng.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.ui.login.LoginActivity

/**
 * 登录(竖屏)
 */
@Route(path = "/page/login_portrait")
class LoginActivityPortrait : LoginActivity() {
}
