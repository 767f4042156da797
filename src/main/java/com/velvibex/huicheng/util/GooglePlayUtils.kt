package com.velvibex.huicheng.util

import android.content.Intent
import com.blankj.utilcode.util.AppUtils

object GooglePlayUtils {
    private const val PLAY_STORE = "com.android.vending"

    fun isInstalled(): Boolean = AppUtils.isAppInstalled(PLAY_STORE)

    /** The launch intent of [packageName], as a new task when [newTask] is true. */
    fun buildLaunchIntent(packageName: String, newTask: Boolean): Intent? {
        val intent = AppContainer.getContext().packageManager.getLaunchIntentForPackage(packageName)
        if (newTask) intent?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return intent
    }
}
