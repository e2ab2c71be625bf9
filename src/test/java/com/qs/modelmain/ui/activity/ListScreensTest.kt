/*
 * Tests the list screens against the seeded park server after signing in: the news centre's tabs
 * and rows, the policy list, the ticket tabs, the service lists with their call and text buttons,
 * and the company address book search. Screens open through ARouter by way of open. A tap on a row
 * is checked with LostRoutes.opened, which accepts the route either being started or being
 * reported lost. The RecyclerView helpers poll the main looper through Park.waitUntil, because
 * rows come back from requests answered on io threads.
 */
package com.qs.modelmain.ui.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qs.modelmain.R
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.activity.main.BusinessActivity
import com.qs.modelmain.ui.activity.main.NewsActivity
import com.qs.modelmain.ui.activity.needlogin.CompanyUserPhoneActivity
import com.qs.modelmain.ui.activity.needlogin.ProFeedbackActivity
import com.qs.modelmain.ui.activity.needlogin.ServiceDestActivity
import com.qs.modelmain.ui.activity.needlogin.ServicePhoneActivity
import com.qs.modelmain.ui.activity.needlogin.TicketActivity
import com.qs.modelmain.ui.fragment.NewsFragment
import com.qs.modelmain.ui.fragment.TicketFragment
import com.syrira.shenhai.mvpbase.model.bean.BusinessBean
import com.syrira.shenhai.mvpbase.model.bean.CompanyUserPhone
import com.syrira.shenhai.mvpbase.model.bean.InfoNewsBean
import com.syrira.shenhai.mvpbase.model.bean.ParkTicket
import kotlinx.android.synthetic.main.activity_company_user_phone.et_search
import kotlinx.android.synthetic.main.activity_tab_pager.tabLayout
import kotlinx.android.synthetic.main.activity_tab_pager.view_pager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlinx.android.synthetic.main.activity_company_user_phone.rv_list as bookRows
import kotlinx.android.synthetic.main.activity_simple_list.rv_list as listRows
import kotlinx.android.synthetic.main.fragment_list.rv_list as pageRows

/** Test-side degrade service: what ARouter was asked to open while the route is not compiled in. */
class LostRoutes : DegradeService {
    override fun init(context: Context?) {}
    /**
     * ARouter calls this for a path it cannot resolve; the postcard keeps the path and extras for
     * opened to check.
     */
    override fun onLost(context: Context?, postcard: Postcard) {
        lost += postcard
    }

    companion object {
        /**
         * Static through the companion, so register clears it before each test.
         */
        val lost = mutableListOf<Postcard>()

        fun register() {
            lost.clear()
            // A provider meta, so that ARouter can build LostRoutes as a service.
            val meta = RouteMeta.build(RouteType.PROVIDER, LostRoutes::class.java, "/test/lost", "test", null, -1, Int.MIN_VALUE)
            val warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse")
            @Suppress("UNCHECKED_CAST")
            fun table(name: String) = warehouse.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
            // Keyed by the DegradeService interface name, so a lookup of that service finds
            // LostRoutes; the routes entry lets the meta be loaded by its path.
            table("providersIndex")[DegradeService::class.java.name] = meta
            table("routes")["/test/lost"] = meta
        }

        /** The extras of the next screen ARouter opens, which must be [path]'s: started once the route is compiled in, else lost. */
        fun opened(path: String): Bundle {
            var intent: Intent? = null
            Park.waitUntil("$path to open") {
                intent = intent ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
                // Stops on the first activity started or the first postcard lost.
                intent != null || lost.isNotEmpty()
            }
            // With no intent the route was lost: the oldest lost postcard is removed, its path
            // checked, and its extras returned.
            val started = intent ?: return lost.removeAt(0).let {
                assertEquals(path, it.path)
                it.extras
            }
            // completion fills in the destination class, which the started intent's component must
            // match.
            val route = ARouter.getInstance().build(path).also { LogisticsCenter.completion(it) }
            assertEquals(route.destination.name, started.component!!.className)
            return started.extras ?: Bundle()
        }
    }
}

/** The rows the list holds, once it holds [count] of them. */
@Suppress("UNCHECKED_CAST")
fun <T> RecyclerView.rows(count: Int): List<T> {
    // The screens' lists use BaseQuickAdapter, so the adapter's own data list holds the rows.
    val adapter = adapter as BaseQuickAdapter<T, *>
    // Waits for exactly count rows: a list that passes count without stopping on it times out, and
    // count 0 waits for an empty list.
    Park.waitUntil("$count rows") { adapter.data.size == count }
    return adapter.data
}

/** The row at [position], laid out. */
fun RecyclerView.row(position: Int): View {
    // Scrolling first makes the RecyclerView bind the row, so it gets a view holder after layout.
    scrollToPosition(position)
    Park.waitUntil("row $position laid out") { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

fun RecyclerView.text(position: Int, id: Int): String = row(position).findViewById<TextView>(id).text.toString()

/**
 * With the default id 0 the whole row is clicked; any other id clicks that child view inside the
 * row.
 */
fun RecyclerView.tap(position: Int, id: Int = 0) {
    row(position).let { if (id == 0) it else it.findViewById<View>(id) }.performClick()
}

class ListScreensTest : AppTest() {

    @Before
    fun lostRoutes() = LostRoutes.register()

    private inline fun <reified T> TicketActivity.tab(type: Int): List<T> {
        // The three ticket pages are added once the pager has built them; before that, the search
        // below would miss a page.
        Park.waitUntil("ticket tab $type") { supportFragmentManager.fragments.size == 3 }
        val page = supportFragmentManager.fragments.map { it as TicketFragment }.first { it.arguments!!.getInt("type") == type }
        // Expected row counts per type: 1 has two tickets, 2 and 3 have one each; any other type
        // throws on the missing map key.
        return page.pageRows.rows<T>(mapOf(1 to 2, 2 to 1, 3 to 1)[type]!!)
    }

    @Test
    fun newsCentreHasATabPerClassAndARowOpensTheNewsDetail() {
        Park.signIn("13800000001")
        // The type extra 2 is expected to select the second tab, at index 1, which holds
        // classifyId 2.
        val news: NewsActivity = open(ARouter.getInstance().build("/main/news").withInt("type", 2))
        Park.waitUntil("the classes as tabs") { news.tabLayout.tabCount == 2 }
        assertEquals(listOf("园区动态", "园区新闻"), (0..1).map { news.tabLayout.getTabAt(it)!!.text.toString() })
        assertEquals(1, news.view_pager.currentItem)
        // Waits for the fragment whose classifyId argument is 2, because the pager may add
        // fragments in any order.
        Park.waitUntil("the shown page") { news.supportFragmentManager.fragments.any { it.arguments!!.getString("classifyId") == "2" } }
        val page = news.supportFragmentManager.fragments.first { it.arguments!!.getString("classifyId") == "2" } as NewsFragment
        assertEquals(listOf("园区绿化改造完工", "园区班车线路调整", "园区举办企业开放日"),
                page.pageRows.rows<InfoNewsBean>(3).map { it.informationPublishTitle })
        assertEquals("园区新闻", page.pageRows.text(0, R.id.tv_business))

        // Tapping row 0 opens the news detail with that row's id, 16, which also ends the detail
        // url.
        page.pageRows.tap(0)
        val detail = LostRoutes.opened("/main/newsDetail")
        assertEquals("16", detail.getString("id"))
        assertTrue(detail.getString("url")!!.endsWith("&id=16"))

        // Without the type extra the screen opens on the first tab.
        val plain: NewsActivity = open(ARouter.getInstance().build("/main/news"))
        Park.waitUntil("the classes as tabs") { plain.tabLayout.tabCount == 2 }
        assertEquals(0, plain.view_pager.currentItem)
    }

    @Test
    fun policyListShowsTheParksPoliciesNewestFirstAndARowOpensItsDetail() {
        Park.signIn("13800000001")
        val screen: BusinessActivity = open(ARouter.getInstance().build("/main/business"))
        val policies = screen.listRows.rows<BusinessBean>(7)
        // Seven policies, newest first, so the ids run down from 47 to 41.
        assertEquals(listOf(47L, 46L, 45L, 44L, 43L, 42L, 41L), policies.map { it.policyId })
        assertEquals("经济政策", screen.listRows.text(0, R.id.tv_business))
        assertEquals("创新政策", screen.listRows.text(1, R.id.tv_business))

        // Row 1 is policy 46, so the detail gets 46 as id and at the end of its url.
        screen.listRows.tap(1)
        val detail = LostRoutes.opened("/main/businessDetail")
        assertEquals(46L, detail.getLong("id"))
        assertTrue(detail.getString("url")!!.endsWith("&policyId=46"))
    }

    @Test
    fun ticketsShowOnlyTheUsersTicketsOfEachStateInItsTab() {
        Park.signIn("13800000001")
        val screen: TicketActivity = open(ARouter.getInstance().build("/needLogin/ticket"))
        assertEquals(listOf("未使用", "已使用", "已过期"), (0..2).map { screen.tabLayout.getTabAt(it)!!.text.toString() })
        val unused = screen.tab<ParkTicket>(1)
        assertEquals(listOf("园区参观票", "咖啡体验券"), unused.map { it.parkTicketName })
        // Every unused ticket belongs to the signed-in user and has a positive remindDay.
        assertTrue(unused.all { it.userPhone == "13800000001" && it.remindDay > 0 })
        assertEquals(listOf("健身房体验票"), screen.tab<ParkTicket>(2).map { it.parkTicketName })
        assertEquals(listOf("春季招聘会入场券"), screen.tab<ParkTicket>(3).map { it.parkTicketName })
    }

    @Test
    fun serviceListsShowThisParksRowsAndTheirButtonsDialAndText() {
        Park.signIn("13800000001")
        val dest: ServiceDestActivity = open(ARouter.getInstance().build("/needLogin/serviceDest"))
        // Only waits for the three rows to load; their type is not needed.
        dest.listRows.rows<Any>(3)
        assertEquals(listOf("已完成", "处理中", "待处理"), (0..2).map { dest.listRows.text(it, R.id.tv_state) })

        val phones: ServicePhoneActivity = open(ARouter.getInstance().build("/needLogin/servicePhone"))
        phones.listRows.rows<Any>(2)
        assertEquals("王经理 057100000001", phones.listRows.text(0, R.id.tv_phone))
        // The call icon in row 1 opens the dialer with that row's number, and the message icon
        // below sends an SMS to the same number.
        phones.listRows.tap(1, R.id.iv_call)
        assertEquals("tel:057100000002", shadowOf(phones).nextStartedActivity.data.toString())
        phones.listRows.tap(1, R.id.iv_msg)
        shadowOf(phones).nextStartedActivity.let {
            assertEquals(Intent.ACTION_SENDTO, it.action)
            assertEquals("smsto:057100000002", it.data.toString())
        }

        val feedback: ProFeedbackActivity = open(ARouter.getInstance().build("/needLogin/proFeedback"))
        feedback.listRows.rows<Any>(2)
        assertEquals(listOf("绿化带垃圾", "电梯异响"), (0..1).map { feedback.listRows.text(it, R.id.tv_pro_title) })
        assertEquals(listOf("已处理", "正在处理"), (0..1).map { feedback.listRows.text(it, R.id.tv_result) })
    }

    @Test
    fun companyAddressBookFindsTheCompanysMembersByName() {
        Park.signIn("13800000001")
        val book: CompanyUserPhoneActivity = open(ARouter.getInstance().build("/needLogin/companyUserPhone"))
        // Waits for the unfiltered members first, so the search runs over loaded data.
        Park.waitUntil("the members") { (book.bookRows.adapter as BaseQuickAdapter<*, *>).data.isNotEmpty() }
        book.et_search.setText("李")
        // A search that matches no member leaves the list empty, and count 0 waits for that.
        book.bookRows.rows<Any>(0)
        book.et_search.setText("张")
        assertEquals("张三", book.bookRows.rows<CompanyUserPhone>(1)[0].userName)
        // The call button of the single match dials that member's phone.
        book.bookRows.tap(0, R.id.iv_call)
        assertEquals("tel:13800000001", shadowOf(book).nextStartedActivity.data.toString())
    }
}
