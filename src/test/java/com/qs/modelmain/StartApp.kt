package com.qs.modelmain

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.activity.SplashActivity
import com.qs.modelmain.ui.activity.login.LoginActivity
import com.qs.modelmain.ui.activity.login.choosePark
import com.qs.modelmain.ui.activity.main.MainActivity
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app as the launcher would, against the stub park servers, and prints what each screen shows: the
 * splash, the login (park 东湖科技园, user 13800000001 with the code the stub sent), then the four tabs of the main
 * screen. Not one of the tests; run it with
 *     mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
class StartApp : AppTest() {

    @Test
    fun start() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        val login = startedActivity<LoginActivity>()
        show("LoginActivity", login.window.decorView)
        choosePark(login, "东湖科技园")
        login.et_phone.setText("13800000001")
        login.tv_send.performClick()
        Park.waitUntil("the SMS code") { Park.server.lastCode("13800000001") != null }
        login.et_code.setText(Park.server.lastCode("13800000001"))
        login.cb_service.isChecked = true
        login.btn_login.performClick()
        var main: MainActivity? = null
        Park.waitUntil("the main screen") {
            main = main ?: shadowOf(login.application).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name }
                ?.let { Robolectric.buildActivity(MainActivity::class.java, it).setup().get() }
            main != null
        }
        for (tab in 0 until main!!.view_pager.adapter!!.count) {
            main!!.view_pager.currentItem = tab
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val page = main!!.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$tab")!!
            show("MainActivity tab $tab", page.view!!)
        }
    }

    private fun show(screen: String, root: View) {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString().trim()
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(root)
        println("== $screen: ${texts.joinToString(" | ")}")
    }
}
