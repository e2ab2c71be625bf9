package com.qs.modelmain.testsupport

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import com.alibaba.android.arouter.facade.Postcard
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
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

    /** The dialog that holds the view id, once it shows: a loading dialog shown before it does not count. */
    fun dialogHolding(id: Int): Dialog {
        Park.waitUntil("a dialog with view $id") { ShadowDialog.getLatestDialog()?.run { isShowing && findViewById<View>(id) != null } == true }
        return ShadowDialog.getLatestDialog()
    }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
}
