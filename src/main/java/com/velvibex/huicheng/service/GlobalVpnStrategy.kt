package com.velvibex.huicheng.service

import android.net.VpnService
import android.os.ParcelFileDescriptor

class GlobalVpnStrategy: VpnStrategy {
    /**
     * Self is excluded so the app's own traffic bypasses the tunnel.
     */
    override fun setup(builder: VpnService.Builder): ParcelFileDescriptor? {
        // Exclude self
        builder.addDisallowedApplication("com.velvibex.huicheng") // using self package
        // Route all traffic (Global)
        builder.addRoute("0.0.0.0", 0)
        return builder.establish()
    }
}
