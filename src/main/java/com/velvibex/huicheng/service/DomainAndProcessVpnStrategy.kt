package com.velvibex.huicheng.service

import android.net.VpnService
import android.os.ParcelFileDescriptor
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.Logger

class DomainAndProcessVpnStrategy(serverIp: String, private val mainData: MainProgressData?) :
    DomainVpnStrategy(serverIp, mainData) {
    override fun setup(builder: VpnService.Builder): ParcelFileDescriptor? {
        // A null mainData or packageName adds no allowed apps; names are trimmed first.
        mainData?.packageName?.forEach {
            if(AppBuildInfo.debugMode){
                Logger.log("add package=$it")
            }
            builder.addAllowedApplication(it.trim())
        }
        return super.setup(builder)
    }
}
