/*
 * Drives the login page and the region picker through their views. The login test first rejects a
 * blank phone before any code is sent. It then sends a code and watches the countdown step with
 * the Host clock. An empty code and a wrong code are both rejected, and the code the backend
 * stored finally logs in, returning to the main screen with the phone masked. The region test
 * opens the list from the country-code field, checks headers and flags, and scrolls with the side
 * bar. It then searches by area code, and the pick fills the field on the login page.
 */
package com.velvibex.huicheng

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvibex.huicheng.data.repo.UserRepository
import com.velvibex.huicheng.host.Backend
import com.velvibex.huicheng.host.Host
import com.velvibex.huicheng.ui.login.LoginActivity
import com.velvibex.huicheng.ui.region.ReginActivity
import com.velvibex.huicheng.ui.region.ReginData
import com.velvibex.huicheng.ui.region.ReginListAdapter
import com.velvibex.huicheng.ui.region.ReginSectionEntity
import com.velvibex.huicheng.ui.region.ReginSearchActivity
import com.velvibex.huicheng.ui.widget.SideBarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 4 and 5: login with phone and verify code; the area code picked on the region page. */
@RunWith(RobolectricTestRunner::class)
class LoginRegionTest {
    /**
     * Lays the list out at 720×1280 so that the RecyclerView creates and binds its visible rows,
     * which are returned in order.
     */
    private fun rows(list: RecyclerView): List<View> {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    @Test
    fun loginWithVerifyCode() {
        val main = launchToMain()
        main.findViewById<View>(R.id.login_btn).click()
        val login = Host.top as LoginActivity
        val phone = login.findViewById<EditText>(R.id.phone_number_edit)
        // A single space is not a phone number, so no code request may reach the backend.
        phone.setText(" ")
        login.findViewById<View>(R.id.get_verify_code).click()
        assertEquals("请输入正确的手机号", toast())
        assertTrue(Backend.codes.isEmpty())

        phone.setText("13912345678")
        login.findViewById<View>(R.id.get_verify_code).click()
        assertTrue(Host.waitUntil { Backend.codes["13912345678"] != null })
        // Right after sending, the button reads 59s, and one advanced second takes it to 58s, so
        // the countdown runs on the clock Host advances.
        assertEquals("59s", login.findViewById<TextView>(R.id.get_verify_code).text)
        Host.advance(1000)
        assertEquals("58s", login.findViewById<TextView>(R.id.get_verify_code).text)

        // With the code field still empty, the login is refused on the page itself.
        login.findViewById<View>(R.id.login_register_btn).click()
        assertEquals("请输入正确的验证码", toast())
        // Picks a code that differs from the stored one: 000000, unless that is the real code, in
        // which case 111111.
        login.findViewById<EditText>(R.id.verify_code_edit).setText("000000".takeIf { it != Backend.codes["13912345678"] } ?: "111111")
        login.findViewById<View>(R.id.login_register_btn).click()
        assertTrue(Host.waitUntil { toast() == "验证码错误" })
        assertNull(UserRepository.loginResp)

        login.findViewById<EditText>(R.id.verify_code_edit).setText(Backend.codes["13912345678"])
        login.findViewById<View>(R.id.login_register_btn).click()
        // A successful login finishes the login page, so main is on top again.
        assertTrue(Host.waitUntil { Host.top == main })
        assertEquals("13912345678", UserRepository.loginResp!!.phone)
        // The masked phone keeps the first three and the last four digits, with four stars between
        // them.
        assertTrue(Host.waitUntil { main.findViewById<TextView>(R.id.logged_phone).text == "139****5678" })
        assertTrue(Host.waitUntil { UserRepository.userInfo != null })
    }

    @Test
    fun regionPickedBySideBarAndSearch() {
        launchToMain()
        // Opens the login page by its route path rather than by a click on the main screen.
        com.velvibex.huicheng.init.RouterProxy.navigate("/page/login")
        Host.settle()
        val login = Host.top as LoginActivity
        login.findViewById<View>(R.id.country_code).click()
        val regin = Host.top as ReginActivity
        val list = regin.findViewById<RecyclerView>(R.id.line_list)
        val first = rows(list)
        // Row 0 is the section header for A, and row 1 is the first region under it.
        assertEquals("A", first[0].findViewById<TextView>(R.id.tv_regin_title).text)
        assertEquals("+93", first[1].findViewById<TextView>(R.id.tv_area_code).text)
        assertTrue(first[1].findViewById<ImageView>(R.id.iv_regin).drawable is BitmapDrawable)
        // Rows handed to the adapter when it is made show their flags too, and it cleans up.
        val given = ReginListAdapter(mutableListOf(ReginSectionEntity(false, "A", ReginData.load(regin).first())), regin)
        val other = RecyclerView(regin).apply { layoutManager = LinearLayoutManager(regin); adapter = given }
        assertTrue(rows(other).single().findViewById<ImageView>(R.id.iv_regin).drawable is BitmapDrawable)
        given.adapterClean()
        val bar = regin.findViewById<SideBarLayout>(R.id.sideBarLayout)
        assertEquals("U", bar.letters[bar.letters.size - 2])
        // Touching a letter scrolls the list, and the advanced second lets the scroll settle,
        // after which the first visible row is past row 0.
        bar.onLetterTouched!!("V")
        Host.advance(1000)
        assertTrue((list.layoutManager as androidx.recyclerview.widget.LinearLayoutManager).findFirstVisibleItemPosition() > 0)

        regin.findViewById<View>(R.id.lay_regin_search).click()
        val search = Host.top as ReginSearchActivity
        // Searching 852 matches exactly one region.
        search.findViewById<EditText>(R.id.et_regin_search).setText("852")
        val found = rows(search.findViewById(R.id.line_list))
        assertEquals(1, found.size)
        assertEquals("Hong Kong", found[0].findViewById<TextView>(R.id.tv_regin).text)
        // Picking the found region closes both the search page and the region page; the region
        // page's result is RESULT_OK, and the login page shows +852.
        found[0].click()
        assertTrue(Host.top is LoginActivity)
        assertEquals("+852", login.findViewById<TextView>(R.id.country_code).text)
        assertEquals(Activity.RESULT_OK, shadowOf(regin).resultCode)
    }
}
