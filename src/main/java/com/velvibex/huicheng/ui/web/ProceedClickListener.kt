/*
 * Dialog button listener that lets its SSL error handler proceed with the load; a null handler is
 * ignored.
 */
package com.velvibex.huicheng.ui.web

import android.content.DialogInterface
import android.webkit.SslErrorHandler

class ProceedClickListener(
    private val handler: SslErrorHandler?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        handler?.proceed()
    }
}
