/*
 * Holds build settings as mutable static fields that other code reads and may overwrite at
 * runtime, and logs display metrics when debugMode is set. The fields carry no logic of their own:
 * AppUtils reads spId and defaultTgyId, and logScreenInfo does nothing unless debugMode is true.
 */
package com.velvibex.huicheng.util

import com.blankj.utilcode.util.BarUtils
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * <p>Description  :打包信息.</p>
 */
object AppBuildInfo {
    /**
     * Returns the object itself, so callers going through instance reach the same single object.
     */
    val instance get() = this

    @JvmField var debugMode = false
    @JvmField var versionName = "release_200903172128_v1.0.6_7"
    @JvmField var releaseFlag = "true"
    @JvmField var flavor = "official"
    /**
     * Returned unchanged by AppUtils.getSpId.
     */
    @JvmField var spId = "0000"
    /**
     * Fallback used by AppUtils.getTgyId whenever isNewTgyId reports true; the value "4351"
     * instead makes isNewTgyId keep any non-empty stored id.
     */
    @JvmField var defaultTgyId = "0"

    /**
     * Base URLs of the user, general and log servers; a run on another host points them elsewhere.
     */
    @JvmField var userBaseUrl = "https://api.app.example/index.php/"
    @JvmField var generalBaseUrl = "https://www.app.example/"
    @JvmField var logBaseUrl = "http://log.app.example:29200/v1/"

    /**
     * 打印屏幕信息
     */
    fun logScreenInfo() {
        if (debugMode) {
            val applicationContext = AppContainer.getContext()
            val resources = applicationContext.resources
            val displayMetrics = resources.displayMetrics
            // The diagonal in inches is sqrt((w/xdpi)^2 + (h/ydpi)^2), with the navigation bar height added to the
            // pixel height. For example, 1080/400 = 2.7 and 2400/400 = 6, giving about 6.58.
            val screenInches = sqrt(
                (displayMetrics.widthPixels.toDouble() / displayMetrics.xdpi).pow(2.0) +
                        ((displayMetrics.heightPixels + BarUtils.getNavBarHeight()).toDouble() / displayMetrics.ydpi).pow(2.0)
            )
            // smallestWidth is the shorter pixel side divided by density, i.e. in dp: 1080 px at
            // density 2.75 gives about 392.7.
            Logger.log(
                """
                
                statusBarHeight=${BarUtils.getStatusBarHeight()}
                navBarHeight=${BarUtils.getNavBarHeight()}
                width=${displayMetrics.widthPixels}， height=${displayMetrics.heightPixels}
                density=${displayMetrics.density}
                densityDpi=${displayMetrics.densityDpi}
                scaledDensity=${displayMetrics.scaledDensity}
                xdpi=${displayMetrics.xdpi}, ydpi=${displayMetrics.ydpi}
                smallestWidth=${min(displayMetrics.widthPixels, displayMetrics.heightPixels) / displayMetrics.density}
                screenInches=$screenInches
                realDensity=${DeviceInfo.getDensityDpi()}
                
            """.trimIndent()
            )
        }
    }

}
