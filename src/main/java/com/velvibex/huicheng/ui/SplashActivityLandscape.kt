/*
 * Registers SplashActivity unchanged under the landscape ARouter route path.
 */
package com.velvibex.huicheng.ui

import com.alibaba.android.arouter.facade.annotation.Route
import com.velvibex.huicheng.ui.splash.SplashActivity

@Route(path = "/page/splash_landscape")
class SplashActivityLandscape : SplashActivity()
