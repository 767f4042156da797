/*
 * Holds the registered analytics trackers and forwards each tp, login and logout notification to
 * all of them in turn. registerTrackers must run before any notify call, or notifications reach no
 * tracker; App calls it in onCreate. Trackers compare by identity, so a second registerTrackers
 * call adds two more instances instead of replacing the first ones.
 */
package com.velvibex.huicheng.tracking

import android.content.Context
import androidx.collection.ArraySet
import com.velvibex.huicheng.tracking.event.LoginEvent
import com.velvibex.huicheng.tracking.firebase.FirebaseTracker
import com.velvibex.huicheng.tracking.umeng.UmengTracker
import com.velvibex.huicheng.util.DeviceInfo
import com.velvibex.huicheng.util.Logger

object TrackingManager {
    private var listeners = ArraySet<TrackingListener>(3)

    fun registerTrackers(context: Context) {
        val appContext = context.applicationContext
        // Read once here and kept by the FirebaseTracker for its whole lifetime.
        val mac = DeviceInfo.getMacAddressNoColons()
        listeners.add(FirebaseTracker(appContext, mac))
        listeners.add(UmengTracker(appContext))
    }

    fun notifyTpStart() {
        Logger.trace()
        listeners.forEach {
            it.onTpStart()
        }
    }

    fun notifyTpSuccess() {
        Logger.trace()
        listeners.forEach {
            it.onTpSuccess()
        }
    }

    fun notifyLogin(loginEvent: LoginEvent) {
        Logger.trace()
        listeners.forEach {
            it.onLogin(loginEvent)
        }
    }

    fun notifyLogout() {
        Logger.trace()
        listeners.forEach {
            it.onLogout()
        }
    }

    fun notifyTpFail(reason: String) {
        Logger.trace(reason)
        listeners.forEach {
            it.onTpFail(reason)
        }
    }

}
