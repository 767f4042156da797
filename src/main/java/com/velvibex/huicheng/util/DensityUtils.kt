/*
 * Converts dp to whole pixels with the system screen density, rounding half up.
 */
package com.velvibex.huicheng.util

import android.content.res.Resources

object DensityUtils {

    fun dpToPx(dp: Float): Int {
        return (Resources.getSystem().displayMetrics.density * dp + 0.5f).toInt()
    }

}
