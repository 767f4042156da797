/*
 * Tests the web page route and RouterProxy.interceptUrl against the local Backend. The first test
 * opens /page/web, checks the title and the loaded URL, answers an SSL error through the page's
 * WebViewClient and leaves by the back button. The second test goes through the link cases in
 * order: a link that needs login while logged out, and account parameters added for the backend's
 * host. It then checks links handed to the system, and a page link that closes the page with
 * RESULT_OK.
 */
package com.velvibex.huicheng

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.widget.TextView
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.init.RouterProxy
import com.velvibex.huicheng.ui.login.LoginActivity
import com.velvibex.huicheng.ui.web.HcWebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Job 11: the web page route and its link rules. */
@RunWith(RobolectricTestRunner::class)
class WebTest {
    @Test
    fun webRouteShowsTitleAndUrlAndGoesBack() {
        launchToMain()
        // The route takes the url and title as map entries. settle() then lets Host start the
        // activity that navigate asked for.
        RouterProxy.navigate("/page/web", mapOf("url" to "${Backend.httpBase}web/help", "title" to "帮助"))
        Host.settle()
        val page = Host.top as HcWebActivity
        assertEquals("帮助", page.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("${Backend.httpBase}web/help", shadowOf(page.findViewById<WebView>(R.id.web_view)).lastLoadedUrl)

        // An SSL error is told and cancelled; there is no way on.
        val webView = page.findViewById<WebView>(R.id.web_view)
        var answer = ""
        // Records which way the page's WebViewClient answers the error: proceed or cancel.
        val handler = object : SslErrorHandler() {
            override fun proceed() { answer = "proceed" }
            override fun cancel() { answer = "cancel" }
        }
        shadowOf(webView).webViewClient.onReceivedSslError(webView, handler, null)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("SSL认证失败，无法继续访问", shadowOf(dialog).message)
        // The positive button is not shown, so proceed cannot be reached from the dialog.
        assertFalse(dialog.getButton(DialogInterface.BUTTON_POSITIVE).isShown)
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).click()
        assertEquals("cancel", answer)

        page.findViewById<View>(R.id.back).click()
        assertFalse(Host.activities.contains(page))
        // Back leaves RESULT_CANCELED, which is Android's default result.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).resultCode)
    }

    @Test
    fun linkRules() {
        val main = launchToMain()
        val context = main
        // An #arg_1 link while logged out stops loading (true and an empty URL) and opens
        // LoginActivity.
        assertEquals(true to "", RouterProxy.interceptUrl(context, "https://pay.example/a#arg_1", true, 7))
        Host.settle()
        assertTrue(Host.top is LoginActivity)
        // Closes the login screen so that loginAs below starts from the main screen. settle() lets
        // Host drop the finished page.
        Host.top.finish()
        Host.settle()

        loginAs("13600002222")
        val account = Backend.accounts["13600002222"]!!
        // An #arg_2 link on the backend's host loses its fragment and gains username, userid,
        // token, apptype=2 and mobile as a query. The token must be the one Backend issued at this
        // login.
        val (stop, url) = RouterProxy.interceptUrl(context, "${Backend.httpBase}web/a#arg_2", true)
        assertFalse(stop)
        assertEquals("${Backend.httpBase}web/a?username=hc13600002222&userid=${account.userId}&token=${account.token}&apptype=2&mobile=13600002222", url)
        // A host that the configuration does not name gets no account.
        assertEquals(false to "https://pay.example/a", RouterProxy.interceptUrl(context, "https://pay.example/a#arg_2", true))

        // A link with false is handed to the system as a VIEW intent for the URL without its
        // fragment. Host records it in systemIntents.
        assertEquals(true to "", RouterProxy.interceptUrl(context, "https://outside.example/#arg_4", false))
        Host.settle()
        assertEquals("https://outside.example/", Host.systemIntents.last().dataString)

        // A non-http scheme also goes to the system as ACTION_VIEW.
        assertEquals(true to "", RouterProxy.interceptUrl(context, "alipays://platformapi/startapp", false))
        Host.settle()
        assertEquals(Intent.ACTION_VIEW, Host.systemIntents.last().action)

        RouterProxy.navigate("/page/web", mapOf("url" to "${Backend.httpBase}web/a", "title" to "a"))
        Host.settle()
        val page = Host.top as HcWebActivity
        // Clears the user info, so the wait below shows it is fetched again after the page closes.
        UserRepository.userInfo = null
        // The page's own interceptUrl, given #arg_6#arg_7, finishes the page with RESULT_OK.
        assertEquals(true to "", page.interceptUrl(page, "https://pay.example/done#arg_6#arg_7", true))
        assertTrue(page.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(page).resultCode)
        assertTrue(Host.waitUntil { UserRepository.userInfo != null })
    }
}
