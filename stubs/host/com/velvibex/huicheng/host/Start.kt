package com.velvibex.huicheng.host

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.velvibex.huicheng.R
import com.velvibex.huicheng.data.repo.NodeServerRepository
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowVpnService
import java.io.File

/**
 * The start command (README): runs the app in its host from the launcher, with the stand-ins of
 * Backend, agrees to the privacy dialog of the first run, waits out the splash and prints what
 * the main screen shows (target/main-screen.png is the picture of it); then logs in, shows the
 * node list and runs an acceleration through the node, printing each step.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        Backend.start()
        Host.launch()
        println("screen: ${Host.top.javaClass.simpleName}")
        Host.advance(200)
        ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.agree)?.performClick()
        Host.waitUntil { Host.advance(1000); Host.top is MainActivity }
        val main = Host.top
        println("screen: ${main.javaClass.simpleName}")
        println(texts(main.window.decorView).joinToString(" | "))
        save(main, File("target/main-screen.png"))

        // A login through the login page, with the code the backend "sent by SMS".
        tap(main.findViewById(R.id.login_btn))
        val login = Host.top
        login.findViewById<EditText>(R.id.phone_number_edit).setText(PHONE)
        tap(login.findViewById(R.id.get_verify_code))
        Host.waitUntil { Backend.codes[PHONE] != null }
        login.findViewById<EditText>(R.id.verify_code_edit).setText(Backend.codes[PHONE])
        tap(login.findViewById(R.id.login_register_btn))
        Host.waitUntil { Host.top === main && UserRepository.userInfo != null }
        println("logged in: ${main.findViewById<TextView>(R.id.logged_phone).text}")

        // The node list from the db server, then an acceleration run through the node.
        Host.waitUntil { Host.advance(1000); NodeServerRepository.getNodeServerList() != null }
        println("nodes: " + NodeServerRepository.getNodeServerList()!!.nodeList.joinToString { "${it.name} (${it.timeDelay} ms)" })
        ShadowVpnService.setPrepareResult(null)
        tap(main.findViewById(R.id.tp_main))
        val title = main.findViewById<TextView>(R.id.tp_title)
        Host.waitUntil(20000) { Host.advance(100); title.text == "加速中" }
        Thread.sleep(1100)
        Host.waitUntil { title.text.startsWith("已加速") }
        println("accelerating: ${title.text} via ${NodeServerRepository.selectedNode?.name}, routes ${ShadowVpnServiceBuilder.last?.routes}")
        tap(main.findViewById(R.id.tp_main))
        Host.advance(500)
        println("stopped: ${title.text}")
    }

    /** A tap, after the 500 ms within which the app drops repeated taps. */
    private fun tap(view: View) {
        Thread.sleep(510)
        view.performClick()
        Host.settle()
    }

    private companion object {
        const val PHONE = "13800138000"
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
