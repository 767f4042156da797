/*
 * Runs an action repeatedly on a Handler and passes it a run count that starts at 1. Creating an
 * instance schedules the first run after initialDelay. Each run schedules the next one after
 * period, until numOfTimes runs have happened or stop removes the pending run.
 */
package com.velvibex.huicheng.util

import android.os.Handler
import android.os.Looper
import com.blankj.utilcode.util.ThreadUtils

/**
 * 定时任务(依赖于UI线程)
 * @param initialDelay 第一次延时
 * @param period 延时间隔
 * @param numOfTimes 运行次数
 */
class PollingHandler(val handler: Handler,
                     val initialDelay: Long,
                     val period: Long,
                     val numOfTimes: Int,
                     val action: PollingHandler.(Int) -> Unit) : Runnable {
    private var curTimes = 0

    init {
        handler.postDelayed(this, initialDelay)
    }

    companion object {
        fun create(forceMain : Boolean = false,
                   initialDelay: Long = 0,
                   period: Long = 1000,
                   numOfTimes: Int = Int.MAX_VALUE,
                   action: PollingHandler.(Int)->Unit): PollingHandler {
            val handler = if (ThreadUtils.isMainThread() || forceMain) {
                Handler(Looper.getMainLooper())
            } else {
                Handler(Looper.getMainLooper())
            }
            return PollingHandler(handler, initialDelay, period, numOfTimes, action)
        }
    }

    fun stop() {
        handler.removeCallbacks(this)
    }

    override fun run() {
        // The next run is posted before the action, so an action that calls stop cancels it. With
        // numOfTimes 3, the action gets 1, 2 and 3, and the run posted during the third is removed
        // below.
        handler.postDelayed(this, period)
        action.invoke(this, ++curTimes)

        if (curTimes >= numOfTimes) {
            handler.removeCallbacks(this)
        }
    }

}
