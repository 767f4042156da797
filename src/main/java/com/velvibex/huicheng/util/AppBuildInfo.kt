package com.velvibex.huicheng.util

import com.blankj.utilcode.util.e_2
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * <p>Description  :打包信息.</p>
 */
object AppBuildInfo {

    /**
     * Mutable defaults, exposed to Java as plain static fields.
     */
    @JvmField var debugMode = false
    @JvmField var versionName = "release_200903172128_v1.0.6_7"
    @JvmField var releaseFlag = "true"
    @JvmField var flavor = "official"
    @JvmField var spId = "0000"
    /**
     * Used by AppUtils in place of the stored tgy_id whenever isNewTgyId() is true.
     */
    @JvmField var defaultTgyId = "0"

    /**
     * 打印屏幕信息
     */
    fun logScreenInfo() {
        // Nothing is computed or logged unless debugMode is true.
        if (debugMode) {
            val applicationContext = SingleContainer.getApplicationContext()
            val resources = applicationContext.resources
            val displayMetrics = resources.displayMetrics
            // The diagonal in inches is sqrt((w/xdpi)^2 + (h/ydpi)^2), with e_2.a() added to the
            // pixel height. For example, 1080/400 = 2.7 and 2400/400 = 6, giving about 6.58.
            val screenInches = sqrt(
                (displayMetrics.widthPixels.toDouble() / displayMetrics.xdpi).pow(2.0) +
                        ((displayMetrics.heightPixels + e_2.a()).toDouble() / displayMetrics.ydpi).pow(2.0)
            )
            LogUtils.log(
                """
                
                statusBarHeight=${e_2.b()}
                navBarHeight=${e_2.a()}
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
