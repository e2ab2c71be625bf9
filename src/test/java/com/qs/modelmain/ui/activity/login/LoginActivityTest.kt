/*
 * Covers the login screen as a user would work it: choose a park, request a code, type it and
 * accept the agreement. A successful login finishes the screen, starts the main screen and stores
 * the session, the user's fields and the park's addresses in SharedPref, which the next login
 * screen reads back. The other tests check that each missing input is refused with its own toast
 * in a fixed order, and that a refused code request leaves the send button usable.
 */
package com.qs.modelmain.ui.activity.login

import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.activity.main.MainActivity
import com.syrira.shenhai.mvpbase.utils.SharedPref
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LoginActivityTest : AppTest() {

    @Test
    fun logsInWithTheCodeSentToThePhoneAndKeepsTheSession() {
        val login = openLogin()
        choosePark(login, "东湖科技园")
        login.et_phone.setText("13800000002")
        login.tv_send.performClick()
        Park.waitUntil("the code to be sent") { lastToast() == "发送成功" }
        // While the countdown runs, the button shows seconds followed by S, such as 59S, and is
        // disabled.
        assertTrue(login.tv_send.text.matches(Regex("\\d+S")))
        assertFalse(login.tv_send.isEnabled)

        // The code is taken from the server's record for this phone, as the phone would receive
        // it.
        login.et_code.setText(Park.server.lastCode("13800000002"))
        login.cb_service.isChecked = true
        login.btn_login.performClick()
        Park.waitUntil("the login") { login.isFinishing }
        val started = mutableListOf<String?>()
        Park.waitUntil("the main screen") {
            // Every queued start is drained on each poll, because other screens may be started
            // before the main screen.
            started += generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.map { it.component?.className }
            MainActivity::class.java.name in started
        }

        val pref = SharedPref.newInstance()
        assertTrue(pref.token.isNotEmpty())
        assertEquals("13800000002", pref.phone)
        assertEquals(1, pref.userConfirmState)
        assertEquals(2, pref.userId)
        assertEquals("普通用户", pref.userType)
        assertEquals("http://park1.example/", pref.baseUrl)
        assertEquals(1L, pref.channelId)
        assertEquals("http://mortar.park1.example/", pref.mortarUrl)
        assertEquals("http://company.park1.example/", pref.companyUrl)
        assertEquals("http://archives.park1.example/", pref.archivesUrl)

        // A fresh login screen is filled from the stored park and phone.
        val next = openLogin()
        assertEquals("东湖科技园", next.tv_channel.text.toString())
        assertEquals("13800000002", next.et_phone.text.toString())
    }

    @Test
    fun eachMissingInputStopsTheLoginWithItsToast() {
        val login = openLogin()
        // The checks run in order phone, park, code, agreement; each step supplies one input and
        // then meets the next refusal.
        login.et_phone.setText("1380000")
        login.btn_login.performClick()
        assertEquals("请输入正确的手机号", lastToast())

        login.et_phone.setText("13800000001")
        // With a valid phone, the send button refuses next because no park is chosen yet.
        login.tv_send.performClick()
        assertEquals("请选择渠道", lastToast())

        choosePark(login, "东湖科技园")
        login.btn_login.performClick()
        assertEquals("请输入验证码", lastToast())

        login.et_code.setText("000000")
        login.btn_login.performClick()
        assertEquals("请同意服务协议与隐私政策", lastToast())

        login.cb_service.isChecked = true
        login.btn_login.performClick()
        // Only with every input present does the request reach the server, which rejects 000000,
        // so no token is stored.
        Park.waitUntil("the refusal") { lastToast() == "验证码错误" }
        assertFalse(login.isFinishing)
        assertEquals("", SharedPref.newInstance().token)
    }

    @Test
    fun aFailedSendLeavesTheButtonUsable() {
        val login = openLogin()
        // 13800000002 is not registered at 西溪软件园, so the code request is refused.
        choosePark(login, "西溪软件园")
        login.et_phone.setText("13800000002")
        login.tv_send.performClick()
        Park.waitUntil("the refusal") { lastToast() == "该手机号未在本园区注册" }
        // The button returns to its idle label and is enabled again, so the user can retry.
        assertEquals("获取", login.tv_send.text.toString())
        assertTrue(login.tv_send.isEnabled)
    }
}
