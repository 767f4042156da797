package com.velvibex.huicheng.util

import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import java.io.FileDescriptor
import java.net.Socket

/**
 * Both reflective lookups run once, on first use, so a runtime without these methods fails only
 * the extension that uses it.
 */
private val getInt by lazy { FileDescriptor::class.java.getDeclaredMethod("getInt$") }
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

fun <T> String.fromJson(clazz: Class<T>): T? {
    try {
        return gson.fromJson(this, clazz)
    } catch (e: Exception) {
        e.logE()
        return null
    }
}

/**
 * Each row is followed by a space, so [[1, 2], [3]] gives "[1, 2] [3] " with a trailing space.
 */
fun Array<IntArray>.idsToString(): String {
    val builder = StringBuilder()
    for (ids in this) {
        builder.append(ids.contentToString())
        builder.append(" ")
    }
    return builder.toString()
}

private var lastClickTime = 0L
public fun post(r: () -> Unit) {
    Handler(Looper.getMainLooper()).post(r)
}

public fun postDelay(delay: Long, r: () -> Unit) {
    Handler(Looper.getMainLooper()).postDelayed(r, delay)
}

/**
 * setValue throws when called off the main thread, and postValue then delivers the value later on
 * the main thread.
 */
public fun <T> MutableLiveData<T>.safeSetValue(value: T) {
    try {
        this.value = value
    } catch (e: Throwable) {
        e.message.logE()
        postValue(value)
    }
}

internal fun View.setOnFastClickListener(listener: (View) -> Unit) {
    setOnClickListener {
        val currentTimeMillis = System.currentTimeMillis()
        // lastClickTime is shared by every view and both overloads, so a click anywhere within 500
        // ms of the last accepted one is dropped.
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
