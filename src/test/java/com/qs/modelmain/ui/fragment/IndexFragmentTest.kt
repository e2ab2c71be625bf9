/*
 * Tests the home tab of the main screen against the Park server's data. It checks which blocks
 * show for a park, where taps route, which entrances ask for certification or a role, and how the
 * more-activities screen pages. RouteLog is installed before each test, so every route a tap opens
 * lands in RouteLog.paths; the tests compare its last entry or its size. openHome waits until the
 * news list has rows before any test reads the page.
 */
package com.qs.modelmain.ui.fragment

import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView
import com.qs.modelmain.R
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.activity.main.ActivityActivity
import com.qs.modelmain.ui.activity.main.ActivityDetailActivity
import com.qs.modelmain.ui.activity.main.RouteLog
import com.qs.modelmain.ui.activity.main.latestDialogText
import com.qs.modelmain.ui.activity.main.openMain
import com.qs.modelmain.ui.activity.main.settle
import com.qs.modelmain.ui.activity.main.tab
import com.qs.modelmain.ui.activity.main.tap
import com.qs.modelmain.ui.activity.row
import com.qs.modelmain.ui.activity.rows
import com.qs.modelmain.ui.activity.text
import com.qs.modelmain.ui.widget.MarqueeView
import com.syrira.shenhai.mvpbase.model.bean.ActivityBean
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import kotlinx.android.synthetic.main.activity_simple_list.rv_list as listRows

class IndexFragmentTest : AppTest() {

    @Before
    fun logRoutes() = RouteLog.install()

    private fun IndexFragment.list(id: Int) = view!!.findViewById<RecyclerView>(id)

    /**
     * Reads every child of the marquee as a TextView, one per notice.
     */
    private fun IndexFragment.notices() = view!!.findViewById<MarqueeView>(R.id.tv_notice).let { m ->
        (0 until m.childCount).map { (m.getChildAt(it) as TextView).text.toString() }
    }

    private fun openHome(): IndexFragment {
        val home = openMain().tab<IndexFragment>(0)
        // Rows in the news list are taken as the sign that the page has loaded.
        Park.waitUntil("the home page") { home.list(R.id.rv_news).adapter!!.itemCount > 0 }
        return home
    }

    @Test
    fun showsTheParksHomePageAndKeepsItForTheNextStart() {
        Park.signIn("13800000001")
        val home = openHome()
        // Counts the rows of a server table that belong to channel 1, so the expected counts
        // follow the data instead of fixed numbers.
        fun inPark1(table: String) = Park.server.table(table).count { it.asJsonObject["channelId"].asInt == 1 }
        val parkNews = inPark1("news")

        assertEquals(5, home.list(R.id.rv_list).adapter!!.itemCount)
        assertEquals(2, home.view!!.findViewById<LinearLayout>(R.id.ll_circle).childCount)
        assertEquals(listOf("东湖科技园春节放假通知", "A栋电梯检修公告"), home.notices())
        assertEquals(parkNews, home.list(R.id.rv_news).adapter!!.itemCount)
        // The hot block shows at most two activities.
        assertEquals(minOf(2, inPark1("activities")), home.list(R.id.rv_hot).adapter!!.itemCount)
        assertEquals(inPark1("policies"), home.list(R.id.rv_business).adapter!!.itemCount)
        Park.waitUntil("the unread mark") {
            shadowOf(home.view!!.findViewById<android.widget.ImageView>(R.id.iv_msg).drawable).createdFromResId == R.drawable.ic_msg_have
        }

        // Next start with the park's server out of reach: the stored page shows.
        ApiConfig.BASE_URL = "http://unreachable.example/"
        // resetUrl applies the unreachable base URL. The second screen is read without any wait,
        // so its counts and notices must come from what the first load stored.
        HttpModule.getInstance().resetUrl()
        val again = openMain().tab<IndexFragment>(0)
        assertEquals(parkNews, again.list(R.id.rv_news).adapter!!.itemCount)
        assertEquals(listOf("东湖科技园春节放假通知", "A栋电梯检修公告"), again.notices())
    }

    @Test
    fun aParkWithoutPoliciesHidesThePolicyBlock() {
        // Park 2 has no policies, so the policy list and its more link are GONE, and only that
        // park's notice shows.
        Park.signIn("13800000001", park = 2)
        val home = openHome()
        assertEquals(android.view.View.GONE, home.list(R.id.rv_business).visibility)
        assertEquals(android.view.View.GONE, home.view!!.findViewById<TextView>(R.id.tv_business_more).visibility)
        assertEquals(listOf("西溪软件园停水通知"), home.notices())
    }

    @Test
    fun tapsOpenWhatTheyName() {
        Park.signIn("13800000001")
        val home = openHome()
        // The entrance taps below depend on the stored role, so the test waits for it to be saved
        // first.
        Park.waitUntil("the stored role") { SharedPref.newInstance().userType == "企业管理员" }

        home.list(R.id.rv_news).tap(1)
        assertEquals("/main/newsDetail", RouteLog.paths.last())
        home.list(R.id.rv_hot).tap(0)
        assertEquals("/main/activityDetail", RouteLog.paths.last())
        home.list(R.id.rv_business).tap(0)
        assertEquals("/main/businessDetail", RouteLog.paths.last())
        home.view!!.findViewById<TextView>(R.id.tv_search).performClick()
        assertEquals("/main/search", RouteLog.paths.last())
        home.view!!.findViewById<TextView>(R.id.tv_news_more).performClick()
        assertEquals("/main/news", RouteLog.paths.last())
        home.view!!.findViewById<TextView>(R.id.tv_business_more).performClick()
        assertEquals("/main/business", RouteLog.paths.last())

        val entrances = home.list(R.id.rv_list)
        entrances.tap(1) // 园区活动: through ParkUtils.indexTabChoose
        assertEquals("/main/activity", RouteLog.paths.last())
        entrances.tap(3) // 访客录入: certified company administrator
        assertEquals("/needLogin/manageVisitorCompany", RouteLog.paths.last())
        entrances.tap(4) // an entrance this version does not know
        assertEquals("当前版本暂不支持该服务,请升级到最新版本后重试", lastToast())
    }

    @Test
    fun moreActivitiesListsTheParksActivitiesNewestFirstAPageAtATimeAndARowOpensItsDetail() {
        Park.signIn("13800000001")
        val activities = Park.server.table("activities")
        // Nine copies of activity row 2 get ids 101 to 109, with start times falling by one
        // millisecond each below 1700000000000, so they sort after the fixture activities, newest
        // first.
        for (i in 1..9) activities.add(activities[2].deepCopy().asJsonObject.apply {
            addProperty("parkActivityId", 100 + i); addProperty("parkActivityStartTime", 1700000000000L - i)
        })
        openHome().view!!.findViewById<TextView>(R.id.tv_hot_more).performClick()
        val screen = startedActivity<ActivityActivity>()
        // The first page holds ten rows: the three park activities, then 101 to 107; scrolling to
        // row 9 loads 108 and 109, for twelve rows.
        assertEquals(listOf(32L, 31L, 33L) + (101L..107L), screen.listRows.rows<ActivityBean>(10).map { it.parkActivityId })
        assertEquals("报名中", screen.listRows.text(0, R.id.tv_state))
        screen.listRows.row(9)
        assertEquals(listOf(108L, 109L), screen.listRows.rows<ActivityBean>(12).drop(10).map { it.parkActivityId })

        screen.listRows.row(1).performClick()
        val detail = startedActivity<ActivityDetailActivity>().intent
        assertEquals(31L, detail.getLongExtra("id", 0))
        // The URL must point at the activityDetials page and end with the park and activity ids.
        assertTrue(detail.getStringExtra("url")!!.run { contains("/#/activityDetials?") && endsWith("&parkId=1&id=31") })
    }

    @Test
    fun doorAndCompanyEntrancesAskForCertification() {
        Park.signIn("13800000003") // certification under review (state 2)
        val entrances = openHome().list(R.id.rv_list)
        // The door entrance reads the stored user, which the main screen loads without the my tab being opened.
        Park.waitUntil("the stored user") { SharedPref.newInstance().userInfo.isNotEmpty() }
        // The route count is kept so the checks below can show that no tap opened a route.
        val before = RouteLog.paths.size

        entrances.tap(2) // 智慧门禁
        assertEquals("访客用户进行信息完善后可使用此功能并可使用多样的企业服务，是否进行信息完善？", latestDialogText())
        entrances.tap(3) // 访客录入
        assertEquals("该功能只开放给认证企业用户，您的企业信息还未被企业管理员审核通过，请耐心等待。", latestDialogText())
        assertEquals(before, RouteLog.paths.size)

        SharedPref.newInstance().userInfo = "" // the door entrance waits for the stored user
        // With the stored user cleared, tapping the door entrance again opens no route.
        entrances.tap(2)
        assertEquals(before, RouteLog.paths.size)
    }

    @Test
    fun companyAdministratorEntranceRefusesOtherCertifiedUsers() {
        Park.signIn("13800000001", park = 2) // certified, 普通用户
        val home = openHome()
        Park.waitUntil("the stored role") { SharedPref.newInstance().userType == "普通用户" }
        // Entrance 0 is only for company administrators, so this certified ordinary user gets a
        // toast instead.
        home.list(R.id.rv_list).tap(0)
        assertEquals("该服务仅面向企业管理员用户", lastToast())
    }
}
