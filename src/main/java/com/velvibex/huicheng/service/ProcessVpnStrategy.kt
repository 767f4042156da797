/*
 * Builds a VPN that routes all IPv4 traffic through the tunnel, either for every app except this
 * one or, given a package list, only for those apps. With a list, it also sets a Tun2SocksJni
 * listener. The listener passes each reported ip and pid to an InfoReporter built lazily from
 * reportInfoData.
 */
package com.velvibex.huicheng.service

import android.content.pm.PackageManager
import android.net.VpnService
import android.os.ParcelFileDescriptor
import com.velvibex.huicheng.net.probe.InfoReporter
import com.velvibex.huicheng.net.probe.AppInfo
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.Logger
import com.velvibex.huicheng.jni.Tun2SocksJni

class ProcessVpnStrategy(private val packageNames: List<String>?,private val reportInfoData: AppInfo?): VpnStrategy {
    private val infoReporter by lazy { InfoReporter(reportInfoData) }

    override fun setup(builder: VpnService.Builder): ParcelFileDescriptor? {
        // Route all traffic (Global)
        builder.addRoute("0.0.0.0", 0)

        // An empty but non-null list adds no allowed app and does not exclude this app either.
        if (packageNames == null) {
            // Exclude self
            builder.addDisallowedApplication("com.velvibex.huicheng") // using self package
        }else{
            packageNames.forEach {
                if(AppBuildInfo.debugMode){
                    Logger.log("add package=$it")
                }
                try {
                    builder.addAllowedApplication(it.trim())
                } catch (e: PackageManager.NameNotFoundException) {
                    // An app that is not installed is left out.
                    Logger.logException(e)
                }
            }
            // With a null list this listener is not assigned here, so whatever was set before is
            // left in place.
            Tun2SocksJni.reportListener = { ip: String, pid: Int ->
                infoReporter.report(ip, pid)
            }
        }
        return builder.establish()
    }


}
