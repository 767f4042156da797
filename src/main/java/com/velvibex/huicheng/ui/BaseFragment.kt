package com.velvibex.huicheng.ui

import android.app.Activity
import android.content.res.Configuration
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ScreenUtils
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.init.RouterProxy

/**
 * Base of the main screen's tab fragments: the orientation hooks, as in BaseActivity.
 */
open class BaseFragment : Fragment() {

    override fun onResume() {
        super.onResume()
        if (ScreenUtils.isPortrait()) setPortraitView() else setLandscapeView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) setLandscapeView() else setPortraitView()
    }

    open fun setPortraitView() {}

    open fun setLandscapeView() {}

    /** The activity that receives the results of pages opened from this fragment. */
    fun routeSource(): Activity? = activity

    /** Opens the VIP purchase page from the user-center info. */
    fun showVipPage() {
        RouterProxy.navigate(
            "/page/web",
            mapOf("title" to "会员", "url" to UserRepository.userCenterInfo?.vipPurchase),
            routeSource(),
            REQUEST_VIP
        )
    }

    companion object {
        const val REQUEST_VIP = 222
    }
}
