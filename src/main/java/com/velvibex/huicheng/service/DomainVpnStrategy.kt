package com.velvibex.huicheng.service

import android.net.VpnService
import android.os.ParcelFileDescriptor
import com.velvibex.huicheng.net.dns.LocalDnsService
import com.velvibex.huicheng.util.AppBuildInfo
import com.velvibex.huicheng.util.DomainToIps
import com.velvibex.huicheng.util.Logger
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

open class DomainVpnStrategy(
    private val serverIp: String,
    private val mainData: MainProgressData?
) : VpnStrategy, LocalDnsService.Interface {

    /** Set by a subclass once it has added an allowed app to the builder. */
    protected var hasAllowedApps = false

    /**
     * This returns at once. killProcesses runs later on a GlobalScope coroutine, so the caller
     * cannot tell when it has finished.
     */
    override fun disconnect() {
        GlobalScope.launch {
            coroutineScope {
                killProcesses(this)
            }
        }
    }

    override fun setup(builder: VpnService.Builder): ParcelFileDescriptor? {

        // A null mainData counts as non-VIP and leaves both lists null, so toIps gets an empty
        // domain list.
        val isVip = mainData?.isVipChannel ?: false
        // 1. Resolve IPs
        val freeTpDomains = mainData?.freeTpList
        val vipTpDomains = mainData?.vipTpList
        val noRouteIps = mutableListOf<String>()
        val domainsToResolve = mutableListOf<String>()
        if (freeTpDomains != null) {
            domainsToResolve.addAll(freeTpDomains)
        }
        if (isVip && vipTpDomains != null) {
            domainsToResolve.addAll(vipTpDomains)
        }

        // noRouteIps goes in empty and is read only after this call, when it is appended to
        // wildcardDomains.
        val ipSet = DomainToIps.toIps(serverIp, domainsToResolve, noRouteIps)
        // Wildcard entries such as "*.example" are handed over together with the unrouted IPs
        val wildcardDomains = mutableListOf<String>()
        if (freeTpDomains != null) {
            wildcardDomains.addAll(freeTpDomains.filter { it.startsWith("*") })
        }
        if (isVip && vipTpDomains != null) {
            wildcardDomains.addAll(vipTpDomains.filter { it.startsWith("*") })
        }
        wildcardDomains.addAll(noRouteIps)
        // setup does not wait for this launch, so establish below can run before startProcesses
        // has finished.
        GlobalScope.launch {
            startProcesses(
                serverIp,
                whiteList = wildcardDomains
            )
        }
        // 2. Exclude this app to avoid a routing loop; a builder that takes only allowed apps
        // leaves it out already, and takes no disallowed one.
        if (!hasAllowedApps) {
            builder.addDisallowedApplication("com.velvibex.huicheng")
        }
        builder.addRoute("198.18.0.0", 15)

        ipSet.forEach { ip ->
            if (ip.contains("/")) {
                try {
                    val prefix = ip.substringBefore("/")
                    val length = ip.substringAfter("/").toIntOrNull() ?: 32
                    if(AppBuildInfo.debugMode){
                        Logger.log("addRoute ip=$prefix | prefixLength=$length")
                    }
                    builder.addRoute(prefix, length)
                } catch (e: Exception) {
                    Logger.logException(e)
                }
            } else {
                builder.addRoute(ip, 32)
            }
        }

        return builder.establish()
    }
}
