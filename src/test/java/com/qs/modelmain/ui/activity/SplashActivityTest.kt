/*
 * Checks where the launcher sends the user after Park.signIn has stored a session for a phone.
 * launch() builds SplashActivity, advances the main looper one second and returns the class of the
 * first activity it started. With the stored session intact the main screen opens and the push
 * alias is set to the phone. With companyUrl emptied, the token is wiped, the phone is kept and
 * the login screen opens.
 */
package com.qs.modelmain.ui.activity

import android.os.Looper
import cn.jpush.android.api.JPushInterface
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.activity.login.LoginActivity
import com.qs.modelmain.ui.activity.main.MainActivity
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class SplashActivityTest : AppTest() {

    /** Starts the launcher and returns the screen it opened a second later. */
    private fun launch(): String {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Advancing the paused main looper by 1000 ms lets the splash reach its next screen;
        // nothing is queued before then, and the !! below relies on a started intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(splash.isFinishing)
        // nextStartedActivity takes the earliest queued start, so this is the first screen the
        // splash opened.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.component!!.className
    }

    @Test
    fun aStoredSessionOpensTheMainScreenAndSetsThePushAlias() {
        Park.signIn("13800000002")
        assertEquals(MainActivity::class.java.name, launch())
        assertEquals("13800000002", JPushInterface.getAlias())
    }

    @Test
    fun withoutTheParkServersTheStoredSessionIsClearedAndLoginShown() {
        Park.signIn("13800000001")
        // Only companyUrl is emptied; the token and phone from signIn stay, which isolates this
        // one missing address as the cause.
        SharedPref.newInstance().companyUrl = ""
        assertEquals(LoginActivity::class.java.name, launch())
        assertEquals("", SharedPref.newInstance().token)
        // The phone survives the cleared session, so the next login screen can reuse it.
        assertEquals("13800000001", SharedPref.newInstance().phone)
    }
}
