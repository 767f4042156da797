/*
 * Dialog button listener that cancels its SSL error handler so the blocked load stops; a null
 * handler is ignored.
 */
package com.velvibex.huicheng.ui.web

import android.content.DialogInterface
import android.webkit.SslErrorHandler

class CancelClickListener(
    private val handler: SslErrorHandler?
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        handler?.cancel()
    }
}
