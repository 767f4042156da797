package com.velvibex.huicheng.service

import com.velvibex.huicheng.data.model.http.InitConfigResp
import com.velvibex.huicheng.net.probe.AppInfo
import java.io.Serializable

/**
 * What the app process syncs to the VPN service process; it travels in a Bundle, so every part
 * is Serializable.
 */
data class MainProgressData(
    val debug: Boolean,
    val vpnStrategy: InitConfigResp.DbServer.ProxyStrategy?,
    val isVipChannel: Boolean,
    val packageName: List<String>?,
    val freeTpList: List<String>?,
    val vipTpList: List<String>?,
    val reportInfoData: AppInfo?
) : Serializable
