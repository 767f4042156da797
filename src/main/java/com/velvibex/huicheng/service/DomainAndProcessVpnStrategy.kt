/*
 * Limits the domain-routed VPN to chosen apps. It trims each package name from mainData and adds
 * it as an allowed application, then lets the parent strategy add its routes and establish the
 * interface.
 */
package com.velvibex.huicheng.service

import android.content.pm.PackageManager
import android.net.VpnService
import android.os.ParcelFileDescriptor
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.Logger

class DomainAndProcessVpnStrategy(serverIp: String, private val mainData: MainProgressData?) :
    DomainVpnStrategy(serverIp, mainData) {
    override fun setup(builder: VpnService.Builder): ParcelFileDescriptor? {
        mainData?.packageName?.forEach {
            if(AppBuildInfo.debugMode){
                Logger.log("add package=$it")
            }
            try {
                builder.addAllowedApplication(it.trim())
                // This is set only after an add succeeds. If every listed package is missing, the
                // parent still excludes this app itself.
                hasAllowedApps = true
            } catch (e: PackageManager.NameNotFoundException) {
                // An app that is not installed is left out.
                Logger.logException(e)
            }
        }
        return super.setup(builder)
    }
}
