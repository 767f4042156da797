/*
 * Sends login and tp events to Firebase Analytics, each tagged with the mac value given at
 * construction and, after a login, the user name. onLogin stores the event, and later tp calls
 * read it to choose between vip and free event names. Until the first login, tp start and success
 * log nothing. Every event goes through logEvent, which builds the parameter bundle.
 */
package com.velvibex.huicheng.tracking.firebase

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.velvibex.huicheng.tracking.TrackingListener
import com.velvibex.huicheng.tracking.event.LoginEvent
import com.velvibex.huicheng.util.Logger

class FirebaseTracker(private val context: Context, private val mac: String) : TrackingListener {
    /**
     * Replaced by each new login and read by logEvent and the tp callbacks.
     */
    private var currentEvent: LoginEvent? = null
    private var analytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    private fun logEvent(eventName: String) {
        val params = Bundle()
        params.putString("mac", mac)
        // user_name is added only for a non-empty name; a null event or an empty name leaves only
        // mac in the bundle.
        if (currentEvent?.userName?.isNotEmpty() == true) {
            params.putString("user_name", currentEvent!!.userName)
        }
        analytics.logEvent(eventName, params)
    }

    override fun onLogin(loginEvent: LoginEvent) {
        Logger.trace(loginEvent)
        currentEvent = loginEvent
        // Each VIP and auto combination maps to its own event name; for example, isVip=true with
        // auto=false gives vip_login_active.
        val eventName = if(loginEvent.isVip && loginEvent.auto) {
            "vip_auto_login_active"
        } else if(loginEvent.isVip && !loginEvent.auto) {
            "vip_login_active"
        } else if(!loginEvent.isVip && loginEvent.auto) {
            "free_auto_login_active"
        } else if(!loginEvent.isVip && !loginEvent.auto) {
            "free_login_active"
        } else {
            ""
        }
        logEvent(eventName)
    }

    override fun onTpStart() {
        Logger.trace(currentEvent)
        currentEvent?.let {
            val eventName = if(it.isVip) {
                "vip_tp_start_times"
            } else {
                "free_tp_start_times"
            }
            logEvent(eventName)
        }
    }

    override fun onTpSuccess() {
        Logger.trace(currentEvent)
        currentEvent?.let {
            val eventName = if(it.isVip) {
                "vip_tp_success_times"
            } else {
                "free_tp_success_times"
            }
            logEvent(eventName)
        }
    }


    override fun onLogout() {

    }

    override fun onTpFail(reason: String) {

    }

}
