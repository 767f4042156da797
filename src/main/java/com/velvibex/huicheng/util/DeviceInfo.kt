package com.velvibex.huicheng.util

import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager

import androidx.core.content.ContextCompat

import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.Utils
import com.blankj.utilcode.util.BarUtils

import kotlin.math.pow

object DeviceInfo {

    /**
     * 获取 MAC 地址并去除冒号
     * @return 无冒号的 MAC 地址字符串
     */
    fun getMacAddressNoColons(): String {
        val mac = DeviceUtils.getMacAddress() // 使用 Util Code 获取 MAC
        return mac.replace(":", "") // 去除所有冒号
    }

    /**
     * 将 MAC 地址转换为 Long 类型
     * @return MAC 地址的 Long 表示
     */
    fun getMacAddressAsLong(): Long {
        val macNoColons = getMacAddressNoColons()
        // Twelve hex digits fit in a Long, e.g. 000000000100 gives 256. Non-hex or empty input
        // throws NumberFormatException.
        return macNoColons.toLong(16) // 使用 16 进制解析为 Long
    }

    fun getShortDeviceId():String{
        // The ID must have at least 16 characters, otherwise substring throws.
        return getUniqueDeviceId().substring(0,16)
    }

    fun getUniqueDeviceId():String{
        return DeviceUtils.getUniqueDeviceId()
    }


    /**
     * 判断是否是平板设备
     * @return 如果是平板返回 true，否则返回 false
     */
    fun isTablet(): Boolean {
        val context = Utils.getApp()
        val windowManager = ContextCompat.getSystemService(context, WindowManager::class.java)
        val display: Display = windowManager!!.defaultDisplay
        val realMetrics = DisplayMetrics()
        // 获取显示指标
        display.getMetrics(realMetrics)

        // 计算实际物理尺寸 (英寸)
        val widthInches = realMetrics.widthPixels.toDouble() / realMetrics.xdpi
        // E.g. 1080 px wide and 2340 px tall (after adding the navigation bar) at 400 dpi give 2.7 x 5.85 in,
        // a diagonal of about 6.44, so this returns false.
        val heightInches = (realMetrics.heightPixels + BarUtils.getNavBarHeight()).toDouble() / realMetrics.ydpi

        // 计算屏幕对角线长度 (英寸)
        val diagonalInches = Math.sqrt(widthInches.pow(2.0) + heightInches.pow(2.0))
        //6.95英寸
        return diagonalInches>=6.95
    }
    fun getDensityDpi():Int{
        val context = Utils.getApp()
        val windowManager = ContextCompat.getSystemService(context, WindowManager::class.java)
        val display: Display = windowManager!!.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        // Physical horizontal dpi over 160, truncated: xdpi 420 gives 2.625, returned as 2.
        val density = displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT
        return density.toInt()
    }

}
