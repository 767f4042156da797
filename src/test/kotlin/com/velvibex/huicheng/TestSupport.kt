package com.velvibex.huicheng

import android.app.Dialog
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SPStaticUtils
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.ui.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Starts the backend and the app, agreed to the privacy dialog, and waits for the main screen. */
fun launchToMain(): MainActivity {
    if (System.getenv("HOST_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out
    Backend.start()
    SPStaticUtils.put("agree_privacy_agreement", true)
    Host.launch()
    assertTrue("main screen", Host.waitUntil { Host.advance(1000); Host.top is MainActivity })
    return Host.top as MainActivity
}

/** Logs [phone] in through the app's own repository against the backend, as the login page does. */
fun loginAs(phone: String = "13800138000") {
    com.velvibex.huicheng.data.repo.UserRepository.getVerifyCode(phone, "86", callback())
    Host.waitUntil { Backend.codes[phone] != null }
    com.velvibex.huicheng.data.repo.UserRepository.login(phone, Backend.codes[phone]!!, "86", callback())
    Host.waitUntil { com.velvibex.huicheng.data.repo.UserRepository.userInfo != null }
}

fun <T : com.velvibex.huicheng.data.model.HttpResponse<T>> callback() = object : com.velvibex.huicheng.net.http.HttpCallback<T> {
    override fun onSuccess(data: T) {}
    override fun onError(t: Throwable) {}
}

/** Launches outside the blocked area, logged in, with the node list fetched and the game installed. */
fun launchReadyToAccelerate(): MainActivity {
    Backend.countryCode = 1
    org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().packageManager)
        .installPackage(android.content.pm.PackageInfo().apply { packageName = "com.game.example" })
    val main = launchToMain()
    loginAs()
    assertTrue(Host.waitUntil { Host.advance(1000); com.velvibex.huicheng.data.repo.NodeServerRepository.getNodeServerList() != null })
    return main
}

/** The accelerate tab's view model, as TpFragment holds it. */
fun tpViewModel(main: MainActivity): com.velvibex.huicheng.ui.tp.TpViewModel =
    androidx.lifecycle.ViewModelProviders.of(main.supportFragmentManager.fragments.first { it is com.velvibex.huicheng.ui.tp.TpFragment })
        .get(com.velvibex.huicheng.ui.tp.TpViewModel::class.java)

/** Taps accelerate with the VPN permission already granted and waits for the session to run. */
fun accelerate(main: MainActivity) {
    org.robolectric.shadows.ShadowVpnService.setPrepareResult(null)
    main.findViewById<View>(R.id.tp_main).click()
    assertTrue(Host.waitUntil(20000) { Host.advance(100); tpViewModel(main).status.value == com.velvibex.huicheng.ui.tp.TpStatus.Success })
}

/** A click, after the 500 ms that setOnFastClickListener drops repeated clicks within. */
fun View.click() {
    Thread.sleep(510)
    performClick()
    Host.settle()
}

fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

fun Dialog.text(id: Int): String = findViewById<TextView>(id).text.toString()

fun toast(): String? = ShadowToast.getTextOfLatestToast()
