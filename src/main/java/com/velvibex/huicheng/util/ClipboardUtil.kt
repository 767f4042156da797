/*
 * Copies text to the system clipboard as plain text using AppContainer's context, so
 * AppContainer.init must run first.
 */
package com.velvibex.huicheng.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

object ClipboardUtil {
    fun copy(text: String) {
        val manager = AppContainer.getContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
