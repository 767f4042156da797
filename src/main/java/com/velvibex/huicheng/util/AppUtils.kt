package com.velvibex.huicheng.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.velvibex.huicheng.ui.region.ReginData
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader

/**
 * <p>Description  :app相关.</p>

 */

object AppUtils {
    val instance get() = this

    /**
     * 退出app
     */
    fun exitApp() {
        com.blankj.utilcode.util.AppUtils.exitApp()
    }

    /**
     * Appends ".7" to the version name, so the result always contains a dot.
     */
    fun getAppVersion():String{
        return com.blankj.utilcode.util.AppUtils.getAppVersionName()+".7"
    }
    /**
     * 获取cpu个数
     */
    fun getNumCores(): Int {
        // Stays 2 if listing fails, for example when listFiles gives null and .size throws.
        var cores = 2
        try {
            cores = File("/sys/devices/system/cpu/")
                .listFiles(CpuFilter()).size
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return cores
    }

    /**
     * 获取服务商id
     */
    fun getSpId(): String {
        return AppBuildInfo.spId
    }


    fun getTgyId(): String {
        // The stored value is replaced by the build default when isNewTgyId() is true.
        var tgyId =SPStaticUtils.getString("tgy_id")

        if (AppUtils.isNewTgyId()) {
            tgyId = AppBuildInfo.defaultTgyId
        }
        Logger.debug("tgyId=$tgyId")
        return tgyId
    }


    fun getUserAppVersion():String{
        val version =  getAppVersion()
        // Keeps the text before the first dot. For example, "3.1" gives "3.1.7", which becomes
        // "3".
        return version.substring(0, version.indexOf("."))
    }

    /* 本地tgy_id为空, 或与默认tgyId不一致时返回true */
    fun isNewTgyId(): Boolean {
        val tgyId =SPStaticUtils.getString("tgy_id")
        if (tgyId == null || tgyId.isEmpty()) {
            return true
        }

        // With this default, any non-empty stored id is kept as it is.
        if (AppBuildInfo.defaultTgyId == "4351") {
            return false
        }
        if (AppBuildInfo.defaultTgyId != tgyId ) {
            return true
        }
        return false
    }

    /**
     * 安装app
     */
    fun installApp(path: String) {
        com.blankj.utilcode.util.AppUtils.installApp(path)
    }

    /**
     * The flag image is split into 220 equal columns and code picks one. A width of 6600 gives
     * 30px cells, so code 3 covers x 90..120. Any error returns null.
     */
    fun getFlagBitmap(code: Int,context: Context): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            val inputStream = context.getResources().getAssets().open("national_flag.png")

            val decoder = inputStream.use { BitmapRegionDecoder.newInstance(it, false) }
            try {
                val mBitmapSize = decoder.width / 220
                bitmap = decoder.decodeRegion(
                    Rect(code * mBitmapSize, 0, (code + 1) * mBitmapSize, decoder.height), BitmapFactory.Options()
                )
            } finally {
                decoder.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }


    /**
     * Finds the country.json entry whose data equals code and uses its icon as the column index.
     * An empty code, no match, or any error gives null.
     */
    fun getFlagBitmapByCode(code: String,context: Context): Bitmap? {
        if(code.isEmpty()){
            return null
        }
        var bitmap: Bitmap? = null
        try {
            val stringBuilder = StringBuilder()
            val inputStream = context.getResources().getAssets().open("country.json")
            BufferedReader(
                InputStreamReader(inputStream)
            ).use { bfr ->
                var line: String?
                while (bfr.readLine().also { line = it } != null) {
                    // Lines are joined without separators, which does not affect JSON parsing.
                    stringBuilder.append(line)
                }
            }

            if (stringBuilder.length > 0) {
                val reginDatas: List<ReginData> = GsonUtils.fromJson(
                    stringBuilder.toString(),
                    Array<ReginData>::class.java
                ).mapNotNull { it }
                val findRegin = reginDatas.filter {
                        it.data.equals(code)
                }

                if (findRegin.isEmpty()) {
                    return bitmap
                }
                // The first match wins. A non-numeric icon throws and ends in null.
                val codeIndex = findRegin[0].icon.toInt()
                bitmap = getFlagBitmap(codeIndex, context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }
}
