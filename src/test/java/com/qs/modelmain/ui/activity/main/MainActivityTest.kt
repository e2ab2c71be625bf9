/*
 * Checks the app's main screen, reached through ARouter after sign-in, and provides helpers that
 * drive screens under Robolectric. Before each test, RouteLog registers itself in ARouter's
 * internal provider and route maps so that every string path the app builds passes through it and
 * is recorded. settle advances the main looper by 50 ms to run layout and posted work. The test
 * reads each tab's custom view to compare titles and selected icons before and after selecting the
 * last tab.
 */
package com.qs.modelmain.ui.activity.main

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.PathReplaceService
import com.alibaba.android.arouter.launcher.ARouter
import com.qs.modelmain.R
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import kotlinx.android.synthetic.main.activity_main.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Records every path the app builds through ARouter, also those whose screen is not in this program:
 * a PathReplaceService that changes nothing, put where ARouter's generated index would put it.
 */
class RouteLog : PathReplaceService {
    override fun init(context: Context?) {}
    /**
     * Returns the path unchanged so navigation goes on as before; the only effect is the entry
     * added to paths.
     */
    override fun forString(path: String): String = path.also { paths.add(it) }
    override fun forUri(uri: Uri): Uri = uri

    companion object {
        val paths = mutableListOf<String>()

        fun install() {
            paths.clear()
            // The maps are reached by reflection with isAccessible set, so they can be changed
            // from outside ARouter's core package; install must run before any navigation that
            // should be logged.
            val warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse")
            @Suppress("UNCHECKED_CAST")
            fun map(name: String) = warehouse.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
            // The path given here must equal the key put into routes below, since the provider is
            // looked up by that path.
            val meta = RouteMeta.build(RouteType.PROVIDER, RouteLog::class.java, "/test/routeLog", "test", -1, Int.MIN_VALUE)
            // Keyed by the interface name, which is where ARouter looks up a PathReplaceService
            // when it builds a path.
            map("providersIndex")[PathReplaceService::class.java.name] = meta
            map("routes")["/test/routeLog"] = meta
        }
    }
}

/** Runs the main looper a little further on (layout passes and posted work). */
fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

/** The main screen as the app opens it after login. */
fun AppTest.openMain(): MainActivity = open<MainActivity>(ARouter.getInstance().build("/main/main")).also { settle() }

/**
 * Moves the pager, lets the looper attach the page, then finds the page by the tag
 * FragmentPagerAdapter gives it; the cast is unchecked, so a wrong T only fails where the result
 * is used.
 */
@Suppress("UNCHECKED_CAST")
fun <T : Fragment> MainActivity.tab(position: Int): T {
    view_pager.currentItem = position
    settle()
    return supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$position") as T
}

/** Taps row i of a list once it is laid out. */
fun RecyclerView.tap(i: Int) {
    // A view holder exists only once the list has laid out that row, so the looper is settled on
    // each try; tapping earlier would hit a null holder.
    Park.waitUntil("row $i laid out") { settle(); findViewHolderForAdapterPosition(i) != null }
    findViewHolderForAdapterPosition(i)!!.itemView.performClick()
    settle()
}

/**
 * Reads the message view of the last dialog shown; if no dialog has been shown, getLatestDialog
 * gives null and this throws.
 */
fun latestDialogText(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_msg).text.toString()

class MainActivityTest : AppTest() {

    // Runs before each test, so the log starts empty and is in place before the app navigates.
    @Before
    fun logRoutes() = RouteLog.install()

    @Test
    fun showsTheFourTabsAndSwitchesBetweenThem() {
        Park.signIn("13800000001")
        val main = openMain()

        // Titles come from each tab's custom view, not from the tab's own text.
        val titles = (0 until 4).map { main.tab_layout.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_title).text.toString() }
        assertEquals(listOf("首页", "服务", "圈子", "我的"), titles)
        val icon = { i: Int -> main.tab_layout.getTabAt(i)!!.customView!!.findViewById<ImageView>(R.id.iv_icon) }
        assertTrue(icon(0).isSelected)
        assertFalse(icon(3).isSelected)

        // Selecting a tab must both move the pager and swap which icon is selected; settle lets
        // the selection's follow-up work run before the checks.
        main.tab_layout.getTabAt(3)!!.select()
        settle()
        assertEquals(3, main.view_pager.currentItem)
        assertTrue(icon(3).isSelected)
        assertFalse(icon(0).isSelected)
    }
}
