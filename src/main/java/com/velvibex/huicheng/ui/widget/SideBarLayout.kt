/*
 * Draws a list of letters in equal-height cells down the view and maps a touch's vertical position
 * to one of them, passing that letter to onLetterTouched. Drawing and touch handling split the
 * height by letters.size in the same way, so the letter reported matches the one drawn there.
 */
package com.velvibex.huicheng.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.velvibex.huicheng.R

/**
 * A vertical bar of letters; touching it reports the letter under the finger.
 */
class SideBarLayout(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    var letters: List<String> = ('A'..'Z').map { it.toString() }
        set(value) {
            field = value
            invalidate()
        }
    var onLetterTouched: ((String) -> Unit)? = null

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = 12 * resources.displayMetrics.scaledDensity
        color = ContextCompat.getColor(context, R.color.black_3)
    }

    override fun onDraw(canvas: Canvas) {
        if (letters.isEmpty()) return
        val cell = height.toFloat() / letters.size
        // Each letter's baseline sits 0.7 of a cell below that cell's top.
        letters.forEachIndexed { i, letter -> canvas.drawText(letter, width / 2f, cell * i + cell * 0.7f, paint) }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (letters.isEmpty() || height == 0) return false
        // With 26 letters on a 520 px view, a touch at y = 105 gives 105 / 520 * 26 = 5.25, so
        // index 5 and the letter F. Touches above or below the view are clamped to the first or
        // last letter.
        val index = (event.y / height * letters.size).toInt().coerceIn(0, letters.size - 1)
        onLetterTouched?.invoke(letters[index])
        return true
    }
}
