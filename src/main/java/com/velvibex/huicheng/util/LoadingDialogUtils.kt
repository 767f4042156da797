/*
 * Shows or dismisses a nullable dialog only when it is non-null and not already in that state.
 */
package com.velvibex.huicheng.util

import android.app.Dialog

object LoadingDialogUtils {
    fun showDialog(dialog: Dialog?) {
        if (dialog != null && !dialog.isShowing) dialog.show()
    }

    fun dismissDialog(dialog: Dialog?) {
        if (dialog != null && dialog.isShowing) dialog.dismiss()
    }
}
