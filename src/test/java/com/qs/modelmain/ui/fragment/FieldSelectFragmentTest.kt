/*
 * Tests the field list reached through the /needLogin/fieldOrder route and the detail screen it
 * opens. The checks cover the fee text per field, the extras passed on each tap, the no-permission
 * dialog for an unconfirmed user, and the hand-off to booking. One test checks that leaving before
 * the data arrives stops the loading animation. openList waits until the list is visible and holds
 * its three fields. row advances the main looper by 20 ms on each poll, so that layout posted to
 * the looper gets time to run while waiting.
 */
package com.qs.modelmain.ui.fragment

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.activity.needlogin.FieldDetailActivity
import com.qs.modelmain.ui.activity.needlogin.FieldOrderActivity
import com.qs.modelmain.ui.activity.needlogin.FieldReserveActivity
import com.syrira.shenhai.mvpbase.model.bean.UseInfoBean
import com.syrira.shenhai.mvpbase.utils.SharedPref
import com.youth.banner.Banner
import android.support.v4.view.ViewPager
import kotlinx.android.synthetic.main.activity_field_detail.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.time.Duration

/** Field list (the fieldOrder screen) and the field detail it opens. */
class FieldSelectFragmentTest : AppTest() {

    private fun openList(): RecyclerView {
        val screen = open<FieldOrderActivity>(ARouter.getInstance().build("/needLogin/fieldOrder"))
        val list = screen.findViewById<RecyclerView>(R.id.rv_list)
        // Both conditions are needed: the list has to be visible and filled before it is read.
        Park.waitUntil("the fields") { list.visibility == View.VISIBLE && list.adapter!!.itemCount == 3 }
        return list
    }

    private fun RecyclerView.row(i: Int): View {
        scrollToPosition(i)
        Park.waitUntil("row $i laid out") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            findViewHolderForAdapterPosition(i) != null
        }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun RecyclerView.text(i: Int, id: Int) = row(i).findViewById<TextView>(id).text.toString()

    @Test
    fun listsTheParksFieldsAndOpensEachWithItsFees() {
        Park.signIn("13800000001")
        val list = openList()
        assertEquals("一号会议室", list.text(0, R.id.tv_name))
        assertEquals("20元/半小时", list.text(0, R.id.tv_money))
        assertEquals("80元/次", list.text(1, R.id.tv_money))
        // A field with two fee rules shows both in one TextView, joined by \r\n.
        assertEquals("100元/半天\r\n180元/天", list.text(2, R.id.tv_money))
        assertEquals("可容纳200余人", list.text(2, R.id.tv_capacity))

        // Tapping field 0 passes its id, the haveFee flag and its evening and rest-day fees as
        // extras.
        list.row(0).performClick()
        val detail = startedActivity<FieldDetailActivity>()
        assertEquals(1, detail.intent.getIntExtra("fieldId", 0))
        assertEquals(1, detail.intent.getIntExtra("haveFee", 0))
        assertEquals("30", detail.intent.getStringExtra("eveningFee"))
        assertEquals("50", detail.intent.getStringExtra("restDayFee"))

        // a field with no fee settings passes no service fees
        list.row(1).performClick()
        val other = startedActivity<FieldDetailActivity>()
        // tvMoney still carries the list's price text for this field.
        assertEquals(-1, other.intent.getIntExtra("haveFee", 0))
        assertEquals("", other.intent.getStringExtra("eveningFee"))
        assertEquals("80元/次", other.intent.getStringExtra("tvMoney"))
    }

    @Test
    fun leavingBeforeTheFieldsArriveStopsTheLoadingAnimation() {
        Park.signIn("13800000001")
        ShadowChoreographer.setPaused(true) // frames come only as the clock moves, not all at once
        synchronized(Park.server) { // the stub answers no request until the screen is gone
            // The whole lifecycle, up to destroy, runs while the lock on Park.server is held, so
            // no answer can arrive while the screen exists.
            Robolectric.buildActivity(FieldOrderActivity::class.java).setup().pause().stop().destroy()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        // a frame would move the loading image of the gone view: the setter fails and is logged
        assertEquals(listOf<ShadowLog.LogItem>(), ShadowLog.getLogsForTag("PropertyValuesHolder"))
    }

    @Test
    fun anUnconfirmedUserGetsTheNoPermissionDialogForEnterpriseFields() {
        // This user is unconfirmed: field 1 shows the dialog and starts nothing, while field 0
        // still opens, so only enterprise-only fields are refused.
        Park.signIn("13800000002")
        val list = openList()
        list.row(1).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("该场地只开放给认证企业用户预约，您暂无预约权限。", dialog.findViewById<TextView>(R.id.tv_msg).text.toString())
        // A null nextStartedActivity means the tap queued no start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        list.row(0).performClick()
        assertEquals(1, startedActivity<FieldDetailActivity>().intent.getIntExtra("fieldId", 0))
    }

    @Test
    fun detailShowsTheFieldAndLeadsToBooking() {
        Park.signIn("13800000001")
        // Stores a user whose channelName becomes the detail screen's title.
        SharedPref.newInstance().userInfo = Gson().toJson(UseInfoBean(channelName = "东湖科技园"))
        // These arguments reach FieldDetailActivity as extras; the booking button passes the price
        // text and the rest-day fee on to FieldReserveActivity.
        ARouterCenter.goFieldDetailActivity(1, "20元/半小时", 1, "30", "50")
        val detail = startedActivity<FieldDetailActivity>()
        Park.waitUntil("the field") { detail.tv_name.text.isNotEmpty() }
        assertEquals("东湖科技园", detail.tv_title.text.toString())
        assertEquals("会议室", detail.tv_type.text.toString())
        assertEquals("场地位置：A栋3层301", detail.tv_address.text.toString())
        assertEquals("场地容量：可容纳20人", detail.tv_capacity.text.toString())
        assertEquals("20元/半小时", detail.tv_money.text.toString())
        // The banner's first child is its ViewPager, and two pages means two pictures.
        assertEquals(2, ((detail.banner as Banner).getChildAt(0) as ViewPager).adapter!!.count)
        // The WebView is loaded as data with a base URL, and the data ends with the field's HTML
        // description.
        assertTrue(shadowOf(detail.webView).lastLoadDataWithBaseURL.data.endsWith("<p>投影仪、白板、视频会议设备</p>"))

        detail.tv_order.performClick()
        val reserve = startedActivity<FieldReserveActivity>()
        assertEquals("20元/半小时", reserve.intent.getStringExtra("tvMoney"))
        assertEquals("50", reserve.intent.getStringExtra("restDayFee"))
    }
}
