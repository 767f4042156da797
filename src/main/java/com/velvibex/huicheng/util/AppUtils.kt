/*
 * Collects app-wide helpers: version strings, CPU count, the tgy id chosen between a stored
 * preference and the build default, and flag bitmaps cut from one asset image. It also holds
 * top-level extensions for JSON, reflective file-descriptor access, main-thread posting, LiveData
 * updates and click throttling. getFlagBitmapByCode maps a country code through country.json to an
 * index that getFlagBitmap turns into a slice of the flag image. The two click-listener extensions
 * share one lastClickTime, so throttling spans every view that uses them.
 */
package com.velvibex.huicheng.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.lifecycle.MutableLiveData
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPStaticUtils
import com.google.gson.Gson
import com.velvibex.huicheng.ui.region.ReginData
import java.io.BufferedReader
import java.io.File
import java.io.FileDescriptor
import java.io.InputStreamReader
import java.net.Socket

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
        // The fallback of 2 is returned when listing fails, e.g. when listFiles returns null and
        // .size throws, since the catch takes any Exception.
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
        var tgyId =SPStaticUtils.getString("tgy_id")

        // Worked cases: stored empty gives the default; stored "12" with default "0" gives "0";
        // stored "12" with default "4351" keeps "12".
        if (AppUtils.isNewTgyId()) {
            tgyId = AppBuildInfo.defaultTgyId
        }
        Logger.debug("tgyId=$tgyId")
        return tgyId
    }


    fun getUserAppVersion():String{
        val version =  getAppVersion()
        return version.substring(0, version.indexOf("."))
    }

    /* 本地tgy_id为空, 或与默认tgyId不一致时返回true */
    fun isNewTgyId(): Boolean {
        val tgyId =SPStaticUtils.getString("tgy_id")
        if (tgyId == null || tgyId.isEmpty()) {
            return true
        }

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
     * Treats national_flag.png as a strip of 220 equal-width flags and decodes only column code.
     * For an image 22000 px wide each flag is 100 px, so code 3 decodes x 300..400 at full height.
     * Any failure, such as a missing asset, returns null.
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
                // Released in finally so the decoder is freed even when decodeRegion throws.
                decoder.recycle()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }


    /**
     * Finds the country.json entries whose data equals code and passes the first match's icon,
     * parsed as an Int, to getFlagBitmap. An empty code, no match, an unparsable file or a
     * non-numeric icon all give null.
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
                val codeIndex = findRegin[0].icon.toInt()
                bitmap = getFlagBitmap(codeIndex, context)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return bitmap
    }
}

/**
 * Both reflective lookups run once, on first use, so a runtime without these methods fails only
 * the extension that uses it.
 */
private val getInt by lazy { FileDescriptor::class.java.getDeclaredMethod("getInt$") }
/**
 * Catches Throwable, so Errors as well as Exceptions are logged and swallowed.
 */
fun safeRun(run: () -> Unit) {
    try {
        run()
    } catch (e: Throwable) {
        e.logE()
    }
}
val FileDescriptor.int: Int
    get() = getInt.invoke(this) as Int
private val getFileDescriptor by lazy { Socket::class.java.getDeclaredMethod("getFileDescriptor$") }
val Socket.getFd: FileDescriptor
    get() = getFileDescriptor.invoke(this) as FileDescriptor

val gson = Gson()

fun Any?.toJson(): String {
    return gson.toJson(this)
}

/**
 * The descriptor's number for native code; -1 where the runtime's FileDescriptor has no getInt$.
 */
fun FileDescriptor.fileDescriptorToInt(): Int = try {
    int
} catch (e: Throwable) {
    e.logE()
    -1
}

/**
 * Returns null instead of throwing when the text is not valid JSON for clazz.
 */
fun <T> String.fromJson(clazz: Class<T>): T? {
    try {
        return gson.fromJson(this, clazz)
    } catch (e: Exception) {
        e.logE()
        return null
    }
}

/**
 * Joins rows with a space after each, so [[1, 2], [3]] gives "[1, 2] [3] " with a trailing space.
 */
fun Array<IntArray>.idsToString(): String {
    val builder = StringBuilder()
    for (ids in this) {
        builder.append(ids.contentToString())
        builder.append(" ")
    }
    return builder.toString()
}

/**
 * Shared by both setOnFastClickListener overloads across all views. After a click accepted at 1000
 * ms, a click on any such view at 1300 ms is dropped, and one at 1500 ms passes.
 */
private var lastClickTime = 0L
public fun post(r: () -> Unit) {
    Handler(Looper.getMainLooper()).post(r)
}

public fun postDelay(delay: Long, r: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(r, delay)
}

public fun <T> MutableLiveData<T>.safeSetValue(value: T) {
    try {
        // setValue throws when called off the main thread; the fallback postValue delivers the
        // value later on the main thread.
        this.value = value
    } catch (e: Throwable) {
        e.message.logE()
        postValue(value)
    }
}

internal fun View.setOnFastClickListener(listener: (View) -> Unit) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime >= 500) {
            lastClickTime = currentTimeMillis
            listener(it)
        }
    }
}

internal fun View.setOnFastClickListener(listener: View.OnClickListener) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastClickTime >= 500) {
            lastClickTime = currentTimeMillis
            listener.onClick(it)
        }
    }
}

fun View.setRoundedBackgroundResource(id: Int, radius: Float) {
    val roundedDrawable =
        RoundedBitmapDrawableFactory.create(resources, BitmapFactory.decodeResource(resources, id))
    roundedDrawable.isCircular = true
    roundedDrawable.cornerRadius = radius
    background = roundedDrawable
}
