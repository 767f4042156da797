/*
 * Builds, for lazy use, InetAddress's declared parseNumericAddress(String) Method through
 * reflection and makes it accessible, so NetUtils can invoke it with a null receiver.
 */
package com.velvibex.huicheng.util

import android.annotation.SuppressLint

import java.lang.reflect.Method
import java.net.InetAddress

internal object ParseNumericAddressLazy : (() -> Method) {
    @SuppressLint("DiscouragedPrivateApi")
    override fun invoke(): Method {
        val parseNumericAddress = InetAddress::class
            .java.getDeclaredMethod("parseNumericAddress", String::class.java)
        parseNumericAddress.isAccessible = true
        return parseNumericAddress
    }
}
