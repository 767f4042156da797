/*
 * Routes straight on to the splash page via IRouter, showing nothing itself.
 */
package com.velvibex.huicheng.ui

import android.os.Bundle
import com.velvibex.huicheng.init.IRouter
import com.velvibex.huicheng.util.AppContainer

/**
 * 跳转到启动页后立即关闭
 */
class BlankActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Zero resources suppress the entry animation.
        overridePendingTransition(0, 0)
        IRouter.navigator.navigate(AppContainer.getContext(), "/page/splash")
        // Finishing drops this activity from the back stack.
        finish()
    }



}
