package com.velvibex.huicheng.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velvibex.huicheng.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * The start command (README): runs the app in its host from the launcher, with the stand-ins of
 * Backend, agrees to the privacy dialog of the first run, waits out the splash and prints what
 * the main screen shows; target/main-screen.png is the picture of it.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        Backend.start()
        Host.launch()
        println("screen: ${Host.top.javaClass.simpleName}")
        Host.advance(200)
        ShadowDialog.getLatestDialog()?.findViewById<View>(com.velvibex.huicheng.R.id.agree)?.performClick()
        Host.waitUntil { Host.advance(1000); Host.top is MainActivity }
        val main = Host.top
        println("screen: ${main.javaClass.simpleName}")
        println(texts(main.window.decorView).joinToString(" | "))
        save(main, File("target/main-screen.png"))
    }

    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun save(activity: Activity, file: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("saved ${file.path}")
    }
}
