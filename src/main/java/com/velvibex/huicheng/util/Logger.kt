package com.velvibex.huicheng.util

import android.app.Activity
import android.util.Log
import com.velvibex.huicheng.debug.LogUploader

/**
 * Every line goes to android.util.Log and to LogUploader.recordLog with the level its method name
 * says; a message without a tag is logged under TAG.
 */
object Logger {
    private const val TAG = "HC_APP"

    private fun print(priority: Int, tag: String, msg: Any?) {
        val text = if (msg is Throwable) Log.getStackTraceString(msg) else msg.toString()
        Log.println(priority, tag, text)
        LogUploader.recordLog(priority, tag, text)
    }

    fun v(tag: String, msg: Any?) = print(Log.VERBOSE, tag, msg)

    fun d(msg: Any? = "") = print(Log.DEBUG, TAG, msg)
    fun d(tag: String, msg: Any?) = print(Log.DEBUG, tag, msg)
    fun debug(msg: Any? = "") = d(msg)
    fun log(msg: Any? = "") = d(msg)

    fun i(msg: Any? = "") = print(Log.INFO, TAG, msg)
    fun i(tag: String, msg: Any?) = print(Log.INFO, tag, msg)
    fun info(msg: Any? = "") = i(msg)
    fun info(tag: String, msg: Any?) = i(tag, msg)

    fun w(msg: Any? = "") = print(Log.WARN, TAG, msg)
    fun warn(msg: Any? = "") = w(msg)

    fun e(msg: Any? = "") = print(Log.ERROR, TAG, msg)
    fun e(tag: String, msg: Any?) = print(Log.ERROR, tag, msg)
    fun error(msg: Any? = "") = e(msg)
    fun exception(t: Throwable) = e(t)
    fun logError(t: Throwable) = e(t)
    fun logException(t: Throwable) = e(t)
    fun logThrowable(t: Throwable) = e(t)
    fun printStackTrace(t: Throwable) = e(t)
    fun logFailure(t: Throwable) = w(t)

    fun logParams(params: String) = d("params: $params")
    fun logResult(result: Any?) = d("result: $result")
    fun logCall() = d("call ${caller()}")

    /** Logs the calling method with the given arguments. */
    fun trace(vararg args: Any?) = d("${caller()} ${args.joinToString()}")

    fun trackScreen() = d("screen ${caller()}")
    fun trackActivity(activity: Activity) = d("${activity.javaClass.simpleName} ${caller()}")

    /** Marks the points where the uploaded log is cut: flush before an upload, clear when tp stops, reset on logout. */
    fun flush() = i("flush")
    fun clear() = i("clear")
    fun reset() = i("reset")

    private fun caller(): String {
        val frame = Throwable().stackTrace.firstOrNull { it.className != Logger::class.java.name }
        return "${frame?.className?.substringAfterLast('.')}.${frame?.methodName}"
    }
}

fun log(msg: Any?) = Logger.log(msg)

fun Any?.logE() = Logger.e(this)

fun Throwable.logError() = Logger.logError(this)

fun Throwable.logWarning() = Logger.w(this)

/** Logs the receiver and hands it back, so it can sit inside an expression. */
fun <T> T.logObject(): T {
    Logger.d(this)
    return this
}
