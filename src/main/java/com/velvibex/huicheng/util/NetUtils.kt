/*
 * Parses a numeric IP string to an InetAddress through Os.inet_pton, trying IPv4 first and then
 * IPv6; printLog sends a throwable's message to Logger and prints its stack trace.
 */
package com.velvibex.huicheng.util

import android.os.Build
import android.system.Os
import android.system.OsConstants

import java.net.InetAddress

private val parseNumericAddress by lazy(ParseNumericAddressLazy)

fun parseNumericAddress(ip: String?): InetAddress? {
    var address = Os.inet_pton(OsConstants.AF_INET, ip)
    if (address == null) {
        address = Os.inet_pton(OsConstants.AF_INET6, ip)
        // Below API 29, an IPv6 match is parsed again by the reflected method, which is looked up
        // only on this first use.
        if (address != null && Build.VERSION.SDK_INT < 29) {
            address = parseNumericAddress.invoke(null, ip) as InetAddress
        }
    }
    return address
}

fun printLog(t: Throwable) {
    Logger.log(t.message)
    t.printStackTrace()
}
