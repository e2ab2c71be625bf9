/*
 * Checks that ARouterCenter gates screens by the stored userConfirmState. The tests expect state 3
 * to open the screen, 1 to offer a visitor to complete their details, 2 and 4 to say approval is
 * pending, and 0 to ask for login. serve puts each gated path into ARouter's route table so that
 * an open can be seen, and each gate dialog is read and cancelled before the next call.
 */
package com.qs.modelmain.arouter

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.widget.TextView
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.qs.modelmain.R
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.activity.login.CompanyChooseActivity
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class LoginInterceptorTest : AppTest() {

    /**
     * The expected tv_msg texts of the three gate dialogs, compared word for word with what
     * gateDialog reads.
     */
    private val pending = "该功能只开放给认证企业用户，您的企业信息还未被企业管理员审核通过，请耐心等待。"
    private val visitor = "访客用户进行信息完善后可使用此功能并可使用多样的企业服务，是否进行信息完善？"
    private val login = "使用此功能需要进行登录，是否进行登录？"

    /** The gated screens are not in this program: a compiled screen serves the path in their place. */
    private fun serve(path: String) {
        // Warehouse.routes is a static map that ARouter reads on navigation, so writing to it by
        // reflection makes the path resolve without a generated route class.
        val field = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes")
        field.isAccessible = true
        @Suppress("UNCHECKED_CAST")
        val routes = field.get(null) as MutableMap<String, RouteMeta>
        // The group is the first path segment: /needLogin/check/personMsg splits into an empty
        // string, then needLogin, so index 1 is needLogin.
        routes[path] = RouteMeta.build(RouteType.ACTIVITY, CompanyChooseActivity::class.java, path, path.split("/")[1], -1, Int.MIN_VALUE)
    }

    private val caller: Activity by lazy { Robolectric.buildActivity(Activity::class.java).setup().get() }

    /**
     * nextStartedActivity removes the intent it returns, so each call sees only activities started
     * since the last call, and null means none.
     */
    private fun started(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun opened(): Intent {
        var intent: Intent? = null
        // Once an intent is found it is kept and started() is not polled again, because a second
        // poll would have nothing left to return.
        Park.waitUntil("the screen to open") { intent = intent ?: started(); intent != null }
        return intent!!
    }

    /** Waits for a gate dialog newer than the last one; returns its message and closes it. */
    private fun gateDialog(): String {
        val before = ShadowDialog.getLatestDialog()
        var dialog: Dialog? = null
        // Comparing by identity with before keeps the previous round's dialog from counting, and
        // isShowing waits until the new dialog is on screen.
        Park.waitUntil("the gate's dialog") { dialog = ShadowDialog.getLatestDialog(); dialog !== before && dialog!!.isShowing }
        val msg = dialog!!.findViewById<TextView>(R.id.tv_msg).text.toString()
        // Cancelling leaves the gate without following it, so the assertNull after it checks that
        // no screen opened behind the dialog.
        dialog!!.findViewById<TextView>(R.id.tv_cancel).performClick()
        return msg
    }

    @Test
    fun aCheckPathOpensOnlyForACertifiedUser() {
        val path = "/needLogin/check/personMsg"
        serve(path)
        val pref = SharedPref.newInstance()

        // State 3 is the one case where the gated path opens; serve makes it resolve to
        // CompanyChooseActivity.
        pref.userConfirmState = 3
        ARouterCenter.interceptActivity(caller, path)
        assertEquals(CompanyChooseActivity::class.java.name, opened().component!!.className)

        // Every other state shows a dialog instead: 1 gets the visitor text, 2 and 4 the pending
        // text, 0 the login text, and nothing starts.
        for ((state, text) in listOf(1 to visitor, 2 to pending, 4 to pending, 0 to login)) {
            pref.userConfirmState = state
            ARouterCenter.interceptActivity(caller, path)
            assertEquals("state $state", text, gateDialog())
            assertNull(started())
        }
    }

    @Test
    fun onlyTheGatedWebPagesNeedACertifiedUser() {
        serve("/webView/webActivity")
        val pref = SharedPref.newInstance()
        val traffic = "http://park1.example/#/trafficRecord?parkId=1"

        pref.userConfirmState = 1
        ARouterCenter.goWebActivity(caller, traffic, 0)
        assertEquals(visitor, gateDialog())
        assertNull(started())
        // A newsDetail page is not gated, so a visitor in state 1 gets it at once, with the url
        // passed on unchanged as the url extra.
        ARouterCenter.goWebActivity(caller, "http://park1.example/#/newsDetail?id=1", 0)
        assertEquals("http://park1.example/#/newsDetail?id=1", opened().getStringExtra("url"))

        pref.userConfirmState = 2
        ARouterCenter.goWebActivity(caller, "http://park1.example/#/roomReservation", 0)
        assertEquals(pending, gateDialog())

        pref.userConfirmState = 0 // no session
        ARouterCenter.goWebActivity(caller, traffic, 0)
        assertEquals(login, gateDialog())

        // Only state 3 gets the gated trafficRecord page.
        pref.userConfirmState = 3
        ARouterCenter.goWebActivity(caller, traffic, 0)
        assertEquals(traffic, opened().getStringExtra("url"))
    }
}
