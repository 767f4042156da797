/*
 * Reports login, logout and tp outcomes to Umeng. Creating an instance initializes the Umeng SDK
 * and turns on automatic page collection. onLogin stores the event and signs the profile in. After
 * that, tp start, success and fail each send an event with user_name, is_vip and auto, and fail
 * also adds the reason. Before the first login, the tp callbacks send nothing.
 */
package com.velvibex.huicheng.tracking.umeng

import android.content.Context
import com.velvibex.huicheng.tracking.TrackingListener
import com.velvibex.huicheng.tracking.event.LoginEvent
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.Logger
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import java.util.HashMap

class UmengTracker(private val context: Context) : TrackingListener {
    private var currentEvent: LoginEvent? = null

    init {
        if (AppBuildInfo.debugMode) {
            //打开调试日志
            UMConfigure.setLogEnabled(true)
        }
        UMConfigure.init(context, "YOUR_UMENG_APPKEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, null)
        UMConfigure.setProcessEvent(true)
        //页面信息会自动收集
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    override fun onLogin(loginEvent: LoginEvent) {
        Logger.trace(currentEvent)
        currentEvent = loginEvent
        MobclickAgent.onProfileSignIn("TP2CN", loginEvent.userName)
    }

    override fun onTpSuccess() {
        Logger.trace(currentEvent)
        currentEvent?.let {
            // The event map holds only strings, so the booleans are sent as the text true or
            // false.
            val props = HashMap<String, String>()
            props["user_name"] = it.userName
            props["is_vip"] = it.isVip.toString()
            props["auto"] = it.auto.toString()
            MobclickAgent.onEvent(context, "tp_success", props)
        }
    }

    override fun onTpStart() {
        Logger.trace(currentEvent)
        currentEvent?.let {
            val props = HashMap<String, String>()
            props["user_name"] = it.userName
            props["is_vip"] = it.isVip.toString()
            props["auto"] = it.auto.toString()
            MobclickAgent.onEvent(context, "tp_start", props)
        }
    }

    /**
     * This signs the profile off but keeps currentEvent, so tp events after a logout still carry
     * the last login's fields.
     */
    override fun onLogout() {
        MobclickAgent.onProfileSignOff()
    }

    override fun onTpFail(reason: String) {
        Logger.trace(currentEvent)
        currentEvent?.let {
            val props = HashMap<String, String>()
            props["user_name"] = it.userName
            props["is_vip"] = it.isVip.toString()
            props["auto"] = it.auto.toString()
            props["reason"] = reason
            MobclickAgent.onEvent(context, "tp_fail", props)
        }
    }

}
