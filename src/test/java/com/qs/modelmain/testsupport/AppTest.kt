package com.qs.modelmain.testsupport

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.Postcard
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The real App under Robolectric, with the stub park servers in their seeded state. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    @get:Rule
    val arouterReset = ARouterResetRule()

    @Before
    fun freshPark() = Park.reset()

    /** The next activity the app started, e.g. by an ARouter navigation, created and shown. */
    fun <T : Activity> startedActivity(): T {
        var intent: Intent? = null
        Park.waitUntil("an activity to start") {
            intent = intent ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            intent != null
        }
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent!!.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Navigates like the app does and returns the screen it opened. */
    fun <T : Activity> open(postcard: Postcard): T {
        postcard.navigation()
        return startedActivity()
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
