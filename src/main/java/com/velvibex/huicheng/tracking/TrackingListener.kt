/*
 * Callbacks that TrackingManager forwards to each registered tracker for tp and login events.
 */
package com.velvibex.huicheng.tracking

import com.velvibex.huicheng.tracking.event.LoginEvent

/**
 * 具体跟踪器实现这个接口，通过监听tp过程中事件的触发来实现统一管理
 * 原则上事件流程由TrackingManager控制，具体统计实现由具体实现类完成，
 */
interface TrackingListener {
    fun onTpStart()
    fun onTpSuccess()
    fun onTpFail(reason: String)
    fun onLogin(loginEvent: LoginEvent)
    fun onLogout()
}
