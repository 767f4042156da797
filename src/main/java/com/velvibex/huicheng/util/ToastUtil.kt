/*
 * Builds and shows the toast inside a post block, with AppContainer's application context.
 */
package com.velvibex.huicheng.util

import android.widget.Toast

object ToastUtil {
    /** [duration] is Toast.LENGTH_SHORT (0) or LENGTH_LONG (1). */
    fun show(text: String, duration: Int = Toast.LENGTH_SHORT) {
        post { Toast.makeText(AppContainer.getContext(), text, duration).show() }
    }
}
