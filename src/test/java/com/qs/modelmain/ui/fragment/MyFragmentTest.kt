/*
 * Drives the "my" tab of the main screen against the test park server and checks what it shows and
 * where its entries route. Each test signs a user in by phone number and opens the main activity,
 * then waits on the tab's name field, because the user data arrives asynchronously. Every path the
 * router takes is appended to RouteLog.paths, so a click is checked by the last path. A park
 * switch is started by posting a channel as JSON on RxBus with code 1007, and its result is read
 * back from the stored preferences: token, channel id and server URLs.
 */
package com.qs.modelmain.ui.fragment

import android.view.View
import android.widget.TextView
import com.google.gson.Gson
import com.qs.modelmain.R
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.activity.main.MainActivity
import com.qs.modelmain.ui.activity.main.RouteLog
import com.qs.modelmain.ui.activity.main.openMain
import com.qs.modelmain.ui.activity.main.settle
import com.qs.modelmain.ui.activity.main.tab
import com.syrira.shenhai.mvpbase.model.bean.Channel
import com.syrira.shenhai.mvpbase.model.helper.MsgEvent
import com.syrira.shenhai.mvpbase.model.helper.RxBus
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import com.syrira.shenhai.mvpbase.utils.SharedPref
import kotlinx.android.synthetic.main.fragment_my.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowDialog

class MyFragmentTest : AppTest() {

    /**
     * Installed before each test, so the paths asserted in it come only from that test's clicks.
     */
    @Before
    fun logRoutes() = RouteLog.install()

    /**
     * The tab once both of its loads have answered: the one on start and the one on showing it. A
     * late answer would otherwise overwrite what a test does next.
     */
    private fun openMy(): MyFragment {
        val main = openMain()
        // single() fails the test if the main activity holds no MyFragment or more than one.
        val my = main.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()
        Park.waitUntil("the user") { my.tv_name.text.isNotEmpty() }
        // Cleared between the two waits, so the second wait passes only once the reload started by
        // showing tab 3 has written the name again. Without it, the old text would satisfy the
        // second wait at once, and the late answer could land during the test.
        my.tv_name.text = ""
        main.tab<MyFragment>(3)
        Park.waitUntil("the user again") { my.tv_name.text.isNotEmpty() }
        return my
    }

    /**
     * Channel 2 with its own base, company, archives and mortar URLs; the switch test checks the
     * base and mortar URLs against it once the switch has stored them.
     */
    private val park2 = Channel(2, "西溪软件园", "", "http://park2.example/", "http://company.park2.example/",
            "http://archives.park2.example/", "http://mortar.park2.example/")

    @Test
    fun showsTheUserAndOpensTheEntries() {
        Park.signIn("13800000001")
        val my = openMy()
        assertEquals("张三", my.tv_name.text.toString())
        assertEquals("东湖示例科技有限公司", my.tv_company.text.toString())
        assertEquals("东湖科技园", my.tv_park.text.toString())
        assertEquals(View.VISIBLE, my.iv_news_have.visibility)
        assertEquals(View.GONE, my.iv_go_perfect.visibility)

        // Each click is checked against the last routed path, so each assert has to follow its own
        // click directly.
        my.tv_park_ticket.performClick()
        assertEquals("/needLogin/ticket", RouteLog.paths.last())
        my.layout_msg.performClick()
        assertEquals("/needLogin/myMsg", RouteLog.paths.last())
        my.tv_setting.performClick()
        assertEquals("/needLogin/setting", RouteLog.paths.last())
    }

    @Test
    fun withoutASessionShowsLoggedOut() {
        Park.signIn("13800000001")
        // The session is cleared after sign-in, so tab 3 is opened straight away and is expected
        // to show its logged-out name and prompt.
        BaseUtils.clean()
        val my = openMain().tab<MyFragment>(3)
        assertEquals("未登录", my.tv_name.text.toString())
        assertEquals("请登录您的账户", my.tv_company.text.toString())
    }

    @Test
    fun withdrawsACertificationUnderReview() {
        // This user's certification is under review, which is what makes tv_audit visible and the
        // withdrawal reachable.
        Park.signIn("13800000003")
        val my = openMy()
        assertEquals(View.VISIBLE, my.tv_audit.visibility)

        // The background opens one dialog and tv_recall in it opens a confirmation, so
        // getLatestDialog is read again each time to reach the newest one.
        my.view_bg.performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_recall).performClick()
        assertEquals("是否确认撤回已提交的认证信息？",
                ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg).text.toString())
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure).performClick()

        // iv_go_perfect turns visible only after the server has answered the withdrawal, so the
        // toast, the hidden audit label and the confirm state of 1 are checked after this wait.
        Park.waitUntil("the withdrawn state") { my.iv_go_perfect.visibility == View.VISIBLE }
        assertEquals("认证撤回成功", lastToast())
        assertEquals(View.GONE, my.tv_audit.visibility)
        assertEquals(1, SharedPref.newInstance().userConfirmState)
    }

    @Test
    fun switchesParkAndLogsInThere() {
        Park.signIn("13800000001")
        val my = openMy()
        // Kept to prove that the switch logs in again and stores a new token.
        val oldToken = SharedPref.newInstance().token

        // Code 1007 with the channel as JSON is the event the tab reacts to by switching. The
        // switch runs asynchronously, so the wait is on the stored channel id becoming 2.
        RxBus.post(MsgEvent(Gson().toJson(park2), 1007))
        Park.waitUntil("the new park's session") { SharedPref.newInstance().channelId == 2L }

        val pref = SharedPref.newInstance()
        assertNotEquals(oldToken, pref.token)
        assertEquals("http://park2.example/", pref.baseUrl)
        assertEquals("http://mortar.park2.example/", pref.mortarUrl)
        assertEquals("西溪软件园", my.tv_park.text.toString())
        (my.activity as MainActivity).tab<IndexFragment>(0)
        (my.activity as MainActivity).tab<MyFragment>(3)
        // Leaving tab 3 and coming back reloads the user, and this passes only when the company
        // from the new park's server appears.
        Park.waitUntil("the user in the new park") { my.tv_company.text.toString() == "西溪示例软件有限公司" }
    }

    @Test
    fun theSwitchCodeIsRefusedWithoutTheUsersSession() {
        Park.signIn("13800000001")
        openMy()
        // A token the server does not know, so the login in the new park is refused.
        SharedPref.newInstance().token = "not-a-session"

        RxBus.post(MsgEvent(Gson().toJson(park2), 1007))
        // Any toast ends the wait. settle() then lets pending work finish, so the toast asserted
        // is the final one, and channel 1 with the unchanged token shows the refusal left the
        // preferences alone.
        Park.waitUntil("the refusal") { lastToast() != null }
        settle()
        assertEquals("验证码错误", lastToast())
        assertEquals(1L, SharedPref.newInstance().channelId)
        assertEquals("not-a-session", SharedPref.newInstance().token)
    }
}
