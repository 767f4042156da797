/*
 * Resolves lists of host entries to IP address strings in two ways. The single-argument toIps
 * splits each "host:port" entry, resolves the host with the system resolver in parallel
 * coroutines, and returns a set of "ip:port" strings. The three-argument toIps queries one given
 * DNS server through a DnsManager on its own thread pool, and passes each acceptable entry to
 * getIpsFromDomain. Entries whose query throws are appended to the caller's timeOutDomains list,
 * which all parallel tasks add to.
 */
package com.velvibex.huicheng.util

import com.blankj.utilcode.util.RegexUtils
import com.qiniu.android.dns.DnsManager
import com.qiniu.android.dns.IResolver
import com.qiniu.android.dns.NetworkInfo
import com.qiniu.android.dns.local.Resolver
import java.net.InetAddress
import java.util.concurrent.Executors
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking

object DomainToIps {

    /**
     * 域名转ip
     */
    fun toIps(domainList: List<String>): Set<String> {
        // A set, so an address reached through two entries appears once.
        val localDomain = mutableSetOf<String>()

        // runBlocking holds the calling thread until every lookup has finished.
        runBlocking {
            domainList.map {
                GlobalScope.async {
                    var task: List<String>
                    val domain = it.split(":")[0]
                    val port = it.split(":")[1]
                    try {
                        val inets = InetAddress.getAllByName(domain)
                        task = inets.map { inetAddress ->
                            "${inetAddress.hostAddress}:${port}"
                        }
                    } catch (e: Throwable) {
                        // A failed host is logged and yields an empty list, so one bad entry does
                        // not fail awaitAll for the rest.
                        Logger.logError(e)
                        task = emptyList()
                    }
                    task
                }
            }.awaitAll().forEach {
                // Merging runs after awaitAll on the runBlocking thread, so the set is filled from
                // a single thread.
                localDomain.addAll(it)
            }
        }

        return localDomain
    }


    /**
     * 提取出ip
     */
    fun toIps(
        dnsServer: String,
        list: List<String>,
        timeOutDomains: MutableList<String>
    ): List<String> {
        val result = mutableSetOf<String>()
        val startTime = System.currentTimeMillis()
        if (AppBuildInfo.debugMode) Logger.log("dnsServer=$dnsServer")
        runBlocking {
            val resolvers = ArrayList<IResolver>()
            resolvers.add(
                Resolver(InetAddress.getByName(dnsServer), 0.5F, 5312)
            )
            val dnsManager = DnsManager(NetworkInfo.normal, resolvers.toTypedArray())

            // The pool has 20 threads per core, because each blocking DNS query holds a thread.
            val executor = Executors.newFixedThreadPool(AppUtils.getNumCores() * 20)
            val coroutineDispatcher = executor.asCoroutineDispatcher()
            val task = list.map {
                GlobalScope.async(coroutineDispatcher) {
                    var resolvedUrls: Set<String>? = null
                    // Empty entries, wildcards and entries with spaces or semicolons are not
                    // queried and yield null, which is skipped below.
                    if (it.isNotEmpty() && !it.trim().contains("*")
                        && !it.trim().contains(" ") && !it.trim().contains(";")
                    ) {
                        resolvedUrls = getIpsFromDomain(dnsManager, it, timeOutDomains)
                    }
                    resolvedUrls

                }
            }
            // Logged before awaiting, so this time covers only launching the tasks.
            if (AppBuildInfo.debugMode) Logger.log("modianSize=${list.size} | endTime start=${System.currentTimeMillis() - startTime}")
            task.awaitAll().forEach {
                if (it != null)
                    result.addAll(it)
            }
            // Closing the dispatcher shuts down the pool created above once all tasks are done.
            coroutineDispatcher.close()
        }
        if (AppBuildInfo.debugMode) Logger.log("endTime end=${System.currentTimeMillis() - startTime}")
        return result.toList()
    }

    /**
     * 解析域名ip
     *
     * @param url 指定的url
     * @return 解析后的ip地址
     */
    private fun getIpsFromDomain(
        dnsManager: DnsManager, url: String, timeOutDomains: MutableList<String>
    ): Set<String>? {
        val st = System.currentTimeMillis()
        val result = mutableSetOf<String>()
        // Entries that are IPs, whole or before the last "/", are kept as given without a query.
        if (url.contains("/") && url.length > url.lastIndexOf("/") + 1
            && RegexUtils.isIP(url.subSequence(0, url.lastIndexOf("/")))
        ) {
            result.add(url)
        } else if (RegexUtils.isIP(url)) {
            result.add(url)
        } else {
            try {
                // If the query throws, the entry is recorded in timeOutDomains and an empty set is
                // returned.
                val record = dnsManager.query(url.trim())
                result.addAll(record)
            } catch (e: Exception) {
                Logger.log("url=${url} | $e")
                timeOutDomains.add(url)
                e.printStackTrace()
            }
        }
        return result

    }

}
