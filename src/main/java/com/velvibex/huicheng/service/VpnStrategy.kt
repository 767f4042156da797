/*
 * Routing strategy contract: setup completes the builder and returns the tunnel.
 */
package com.velvibex.huicheng.service

import android.net.VpnService
import android.os.ParcelFileDescriptor

interface VpnStrategy {
    fun setup(builder: VpnService.Builder): ParcelFileDescriptor?

    fun disconnect() {}
}
