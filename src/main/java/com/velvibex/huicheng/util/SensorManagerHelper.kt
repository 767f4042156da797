/*
 * Detects shakes from the accelerometer. Registration happens in the constructor. Each event at
 * least 50 ms after the last accepted one is compared with the previous reading, and a large
 * enough change vibrates for 200 ms and notifies the shake listener. stop unregisters and clears
 * the listener, so after calling start again a listener must be set again.
 */
package com.velvibex.huicheng.util

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import com.blankj.utilcode.util.VibrateUtils
import kotlin.math.sqrt

class SensorManagerHelper(private val context: Context) : SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var sensor: Sensor? = null
    private var onShakeListener: OnShakeListener? = null

    /**
     * The last accepted reading starts at zero. A lastUpdateTime of 0 lets the first event pass,
     * and its huge interval keeps its speed near zero.
     */
    private var lastX = 0f
    private var lastY = 0f
    private var lastZ = 0f
    private var lastUpdateTime: Long = 0

    private val SPEED_THRESHOLD = 15000
    private val UPDATE_INTERVAL_TIME = 50

    init {
        // Listening starts on construction, before any shake listener can be set.
        start()
    }

    fun start() {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Without an accelerometer this is null, so nothing registers and no shake is ever
        // reported.
        sensor = sensorManager!!.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensor?.let {
            sensorManager!!.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    fun stop() {
        sensorManager?.unregisterListener(this)
        onShakeListener = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        val currentTime = System.currentTimeMillis()
        val timeInterval = currentTime - lastUpdateTime
        // Dropped events leave the stored reading unchanged, so each delta spans at least 50 ms.
        if (timeInterval < UPDATE_INTERVAL_TIME) return
        lastUpdateTime = currentTime

        val x = event.values[0]
        val y = event.values[1]
        val z = event.values[2]

        val deltaX = x - lastX
        val deltaY = y - lastY
        val deltaZ = z - lastZ

        lastX = x
        lastY = y
        lastZ = z

        // Acceleration change per interval, scaled before comparing with the threshold
        val speed =
            sqrt((deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ).toDouble()) / timeInterval * 10000
        if (speed >= SPEED_THRESHOLD) {
            VibrateUtils.vibrate(200)
            onShakeListener?.onShake()
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    interface OnShakeListener {
        fun onShake()
    }

    fun setOnShakeListener(listener: OnShakeListener?) {
        this.onShakeListener = listener
    }
}
