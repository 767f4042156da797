package com.velvibex.huicheng.host

import android.net.VpnService
import android.os.ParcelFileDescriptor
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import java.io.File

/**
 * Stand-in for the VPN device (the host has no tun interface): a shadow of VpnService.Builder,
 * registered in robolectric.properties, that records what the strategies configure and hands
 * back a descriptor of a plain file from establish().
 */
@Implements(VpnService.Builder::class)
class ShadowVpnServiceBuilder {
    @RealObject
    private lateinit var builder: VpnService.Builder

    val addresses = mutableListOf<String>()
    val routes = mutableListOf<String>()
    val dnsServers = mutableListOf<String>()
    val allowedApps = mutableListOf<String>()
    val disallowedApps = mutableListOf<String>()

    @Implementation
    fun addAddress(address: String, prefixLength: Int): VpnService.Builder = record(addresses, "$address/$prefixLength")

    @Implementation
    fun addRoute(address: String, prefixLength: Int): VpnService.Builder = record(routes, "$address/$prefixLength")

    @Implementation
    fun addDnsServer(address: String): VpnService.Builder = record(dnsServers, address)

    /** As on a phone: the app must be installed, and allowed and disallowed apps don't mix. */
    @Implementation
    fun addAllowedApplication(packageName: String): VpnService.Builder {
        if (disallowedApps.isNotEmpty()) throw UnsupportedOperationException("addDisallowedApplication already called")
        RuntimeEnvironment.getApplication().packageManager.getApplicationInfo(packageName, 0)
        return record(allowedApps, packageName)
    }

    @Implementation
    fun addDisallowedApplication(packageName: String): VpnService.Builder {
        if (allowedApps.isNotEmpty()) throw UnsupportedOperationException("addAllowedApplication already called")
        RuntimeEnvironment.getApplication().packageManager.getApplicationInfo(packageName, 0)
        return record(disallowedApps, packageName)
    }

    @Implementation
    fun establish(): ParcelFileDescriptor {
        last = this
        val tun = File.createTempFile("tun", null).apply { deleteOnExit() }
        return ParcelFileDescriptor.open(tun, ParcelFileDescriptor.MODE_READ_WRITE)
    }

    private fun record(list: MutableList<String>, value: String): VpnService.Builder {
        list.add(value)
        return builder
    }

    companion object {
        /** The builder of the last established tunnel. */
        @Volatile
        var last: ShadowVpnServiceBuilder? = null
    }
}
