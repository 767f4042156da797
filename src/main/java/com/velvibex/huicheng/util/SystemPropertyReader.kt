/*
 * Reads Android system properties by reflection on the hidden SystemProperties.get(String), looked
 * up once when the object is first used. If the lookup fails, getProperty returns null and
 * getBooleanProperty returns false.
 */
package com.velvibex.huicheng.util

import android.annotation.SuppressLint
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

@SuppressLint("PrivateApi")
object SystemPropertyReader {

    private var getPropertyMethod: Method? = null

    init {
        try {
            // If Class.forName fails, this falls back to the system class loader. If both fail,
            // getPropertyMethod stays null.
            val aClass = try {
                Class.forName("android.os.SystemProperties")
            } catch (e: Exception) {
                Logger.d(e)
                ClassLoader.getSystemClassLoader()
                    .loadClass("android.os.SystemProperties")
            }

            getPropertyMethod = aClass.getMethod("get", String::class.java)
        } catch (e: Exception) {
            Logger.d(e)
        }
    }

    @JvmStatic
    @Throws(IllegalAccessException::class, InvocationTargetException::class)
    fun getProperty(key: String): String? {
        return getPropertyMethod?.invoke(null, key)?.toString()
    }

    @JvmStatic
    fun getBooleanProperty(key: String): Boolean {
        return try {
            // toBoolean is true only for "true" in any case, so "1", "yes" or an unset key give
            // false.
            getProperty(key)?.toBoolean() ?: false
        } catch (ex: Exception) {
            ex.printStackTrace()
            false
        }
    }
}
