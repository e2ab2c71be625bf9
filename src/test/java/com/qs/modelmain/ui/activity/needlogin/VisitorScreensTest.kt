/*
 * Covers the visitor screens: the visit detail, the add and edit visit form with its company
 * chooser and parking switch, the visitor face upload and display, and the building and floor list
 * for a new managed visit. The file also defines requestFor, shared with the other tests in this
 * package. It drains the host's recorded starts-for-result until it finds one for the wanted
 * class. chooseCompany feeds the chooser's result back to the form, successesOf counts presenter
 * successes through a delegating view, and detail opens a visit record and waits for its name.
 * Each test signs in, drives the screens and checks widgets against rows in Park.server tables.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.app.Activity
import android.graphics.Bitmap
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.util.DateUtils
import com.qs.modelmain.view.AddVisitorReviewView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import java.io.File
import kotlinx.android.synthetic.main.activity_add_manage_visitor.rv_list as buildingList
import kotlinx.android.synthetic.main.activity_add_visitor_review.*
import kotlinx.android.synthetic.main.activity_visitor_company_choose.rv_list as companyList
import kotlinx.android.synthetic.main.activity_visitor_face_ack.tv_submit as faceSubmit
import kotlinx.android.synthetic.main.activity_visitor_face_msg.tv_time as faceTime
import kotlinx.android.synthetic.main.activity_visitor_review_detail.tv_company as detailCompany
import kotlinx.android.synthetic.main.activity_visitor_review_detail.tv_name as detailName
import kotlinx.android.synthetic.main.activity_visitor_review_detail.tv_park as detailPark
import kotlinx.android.synthetic.main.activity_visitor_review_detail.tv_time as detailTime

/** The start of cls for a result, skipping the earlier starts the host recorded (they are kept for all activities). */
internal fun Activity.requestFor(cls: Class<*>): ShadowActivity.IntentForResult {
    // Recorded starts pile up, so the loop pops nextStartedActivityForResult until one names cls.
    // When the queue runs dry, break leaves request null or on a start of another class, the
    // predicate is false and the wait polls again. Starts of other classes that were popped are
    // dropped and cannot be read again.
    var request: ShadowActivity.IntentForResult? = null
    Park.waitUntil("a start of ${cls.simpleName}") {
        while (request?.intent?.component?.className != cls.name) request = shadowOf(this).nextStartedActivityForResult ?: break
        request?.intent?.component?.className == cls.name
    }
    // Reached once the wait has seen a matching start, so request holds it here.
    return request!!
}

class VisitorScreensTest : AppTest() {

    /**
     * Scrolls and then waits for the holder, because off-screen positions have no bound view until
     * layout runs.
     */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        Park.waitUntil("row $position") { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * The name field filling is taken as the sign that the record has loaded; until then every
     * field is still empty.
     */
    private fun detail(reviewId: Int): VisitorReviewDetailActivity {
        ARouterCenter.goVisitorReviewDetailActivity(reviewId)
        val screen = startedActivity<VisitorReviewDetailActivity>()
        Park.waitUntil("the visit") { screen.detailName.text.isNotEmpty() }
        return screen
    }

    /** Taps the company field, taps row [position] of the chooser it opens and hands its result back. */
    private fun chooseCompany(screen: AddVisitorReviewActivity, position: Int) {
        screen.tv_company.performClick()
        val request = screen.requestFor(VisitorCompanyChooseActivity::class.java)
        // Empties the application's queue of started activities so the start just taken is not
        // left behind for later lookups in the same test.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        // The chooser runs with the form's request intent, must list both companies and must
        // finish when a row is tapped; only then is its result handed back.
        val chooser = Robolectric.buildActivity(VisitorCompanyChooseActivity::class.java, request.intent).setup().get()
        Park.waitUntil("the companies") { chooser.companyList.adapter!!.itemCount == 2 }
        chooser.companyList.row(position).performClick()
        assertTrue(chooser.isFinishing)
        shadowOf(screen).receiveResult(request.intent, shadowOf(chooser).resultCode, shadowOf(chooser).resultIntent)
    }

    /** Counts the successes the screen's presenter reports, each still handed to the screen. */
    private fun successesOf(screen: AddVisitorReviewActivity) = IntArray(1).also { n ->
        screen.mPresenter.attachView(object : AddVisitorReviewView by screen {
            // The one-element array returned by successesOf is the counter, so callers read
            // successes[0] after submitting; every call is still passed on to the real screen.
            override fun addSuccess() { n[0]++; screen.addSuccess() }
        })
    }

    @Test
    fun detailShowsTheVisitRecord() {
        Park.signIn("13800000001")
        // Pins the detail's formats: the time field joins start and end into one line, and the
        // parking field shows a phrase rather than a flag.
        val screen = detail(1)
        assertEquals("王五", screen.detailName.text.toString())
        assertEquals("东湖示例科技有限公司", screen.detailCompany.text.toString())
        assertEquals("2024-06-01 09:00 至 2024-06-01 11:00", screen.detailTime.text.toString())
        assertEquals("需要停车", screen.detailPark.text.toString())
    }

    @Test
    fun addsAVisitToTheChosenCompanyParkingOnlyWhereItsAuthorityAllows() {
        Park.signIn("13800000001")
        val screen: AddVisitorReviewActivity = open(ARouter.getInstance().build("/needLogin/addVisitorReview"))
        // The parking switch stays disabled until a company is chosen and its authority has
        // loaded.
        assertFalse(screen.sw_park.isEnabled)
        chooseCompany(screen, 0)
        assertEquals("东湖示例科技有限公司", screen.tv_company.text.toString())
        Park.waitUntil("the company's authority") { screen.sw_park.isEnabled }
        screen.sw_park.isChecked = true
        // Choosing company 1 after checking parking must disable the switch and clear the check,
        // so the saved visit records no parking.
        chooseCompany(screen, 1)
        Park.waitUntil("the second company's authority") { !screen.sw_park.isEnabled }
        assertFalse(screen.sw_park.isChecked)

        screen.et_name.setText("钱七")
        screen.et_phone.setText("13900000007")
        screen.et_start_time.setText("2024-07-01 14:00")
        screen.et_end_time.setText("2024-07-01 16:00")
        screen.et_num.setText("1")
        val successes = successesOf(screen)
        screen.tv_submit.performClick()
        Park.waitUntil("the screen to close") { screen.isFinishing }
        assertEquals("提交成功", lastToast())
        assertEquals(1, successes[0])

        // The new visit is read back as id 2, and it carries the second company chosen, not the
        // first.
        val shown = detail(2)
        assertEquals("钱七", shown.detailName.text.toString())
        assertEquals("东湖示例设计工作室", shown.detailCompany.text.toString())
        assertEquals("无需停车", shown.detailPark.text.toString())
    }

    @Test
    fun editsTheVisitItsHelperHandsOverAndTheDetailShowsTheChange() {
        Park.signIn("13800000001")
        // Passes the fields of an existing visit; the form must prefill from them and load the
        // company's authority before the switch enables with parking already checked.
        ARouterCenter.updateVisitorReview(0, "2024-06-01 09:00", "2024-06-01 11:00", 1, 1, 1, "1717000000000", "王五",
            "13900000003", "330100199001011234", "洽谈合作", 0L, 0L, "东湖示例科技有限公司", 2, 1, "")
        val screen = startedActivity<AddVisitorReviewActivity>()
        assertEquals("王五", screen.et_name.text.toString())
        Park.waitUntil("the company's authority") { screen.sw_park.isEnabled }
        assertTrue(screen.sw_park.isChecked)
        screen.et_name.setText("王五五")
        val successes = successesOf(screen)
        screen.tv_submit.performClick()
        Park.waitUntil("the screen to close") { screen.isFinishing }
        assertEquals(1, successes[0])

        assertEquals("王五五", detail(1).detailName.text.toString())
        // One row in the table means submitting from the edit form updated the existing visit
        // instead of adding a new one.
        assertEquals(1, Park.server.table("visitorReviews").size())
    }

    @Test
    fun aMissingVisitorNameIsRefusedAndTheFormStays() {
        Park.signIn("13800000001")
        val screen: AddVisitorReviewActivity = open(ARouter.getInstance().build("/needLogin/addVisitorReview"))
        chooseCompany(screen, 0)
        // Only a company is chosen, so the submit goes out without a visitor name; the toast names
        // visitorReviewName and the form stays open.
        screen.tv_submit.performClick()
        Park.waitUntil("the refusal") { lastToast() != null }
        assertEquals("缺少参数：visitorReviewName", lastToast())
        assertFalse(screen.isFinishing)
    }

    @Test
    fun theFacePhotoGoesToTheParksOssAndIsRegisteredThenShownAsTheVisitorsFace() {
        Park.signIn("13800000001")
        // Writes an 8×8 JPEG into the cache directory and passes its path to the acknowledgement
        // screen as the path extra.
        val photo = File(RuntimeEnvironment.getApplication().cacheDir, "visitor_face.jpg")
        photo.outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val screen: VisitorFaceAckActivity = open(ARouter.getInstance().build("/needLogin/visitorFaceAck").withString("path", photo.path))
        screen.faceSubmit.performClick()
        Park.waitUntil("the face to be registered") { screen.isFinishing }
        assertEquals("人脸录入成功", lastToast())
        // The bytes stored under the park's OSS URL must equal the file's bytes, and the file name
        // is kept at the end of the object path.
        assertArrayEquals(photo.readBytes(), Park.server.ossObject("http://oss.park1.example/channel1/visitor_face.jpg"))

        val face = Park.server.table("visitorFaces").last().asJsonObject
        assertEquals("http://oss.park1.example/channel1/visitor_face.jpg", face["photo"].asString)
        val msg: VisitorFaceMsgActivity = open(ARouter.getInstance().build("/needLogin/visitorFaceMsg"))
        Park.waitUntil("the face data") { msg.faceTime.text.isNotEmpty() }
        // The expected text is built with the same DateUtils formatter from the stored create
        // time, so it matches whatever time the server recorded.
        assertEquals("录入时间：" + DateUtils.getYearMonthDayHourMinute(face["visitorFaceCreateTime"].asLong), msg.faceTime.text.toString())
    }

    @Test
    fun aUserWithoutAVisitorFaceIsToldSo() {
        // This user has no registered face: the screen toasts and leaves the time field empty.
        Park.signIn("13800000002")
        val msg: VisitorFaceMsgActivity = open(ARouter.getInstance().build("/needLogin/visitorFaceMsg"))
        Park.waitUntil("the answer") { lastToast() != null }
        assertEquals("暂无人脸信息", lastToast())
        assertEquals("", msg.faceTime.text.toString())
    }

    @Test
    fun newVisitScreenShowsTheParksBuildingsWithTheCompanysFloorsChecked() {
        Park.signIn("13800000001")
        ARouterCenter.goAddManageVisitorActivity(1)
        val screen = startedActivity<AddManageVisitorActivity>()
        Park.waitUntil("the buildings") { screen.buildingList.adapter?.itemCount == 2 }
        val first = screen.buildingList.row(0)
        assertEquals("A栋", first.findViewById<TextView>(R.id.tv_build).text.toString())
        // The first building hides its divider v_line1 and the second shows it.
        assertEquals(View.INVISIBLE, first.findViewById<View>(R.id.v_line1).visibility)
        assertEquals(View.VISIBLE, screen.buildingList.row(1).findViewById<View>(R.id.v_line1).visibility)
        val floors = first.findViewById<RecyclerView>(R.id.rcv_floor)
        // Reads the text colour of the first three floors of the first building; the first and
        // third share one colour and the second has another.
        val colours = (0..2).map { floors.row(it).findViewById<TextView>(R.id.tv_floor).currentTextColor }
        assertEquals(listOf(0xFF3F7DEF, 0xFFCCCCCC, 0xFF3F7DEF).map { it.toInt() }, colours)
        assertEquals(3, (floors.adapter as BaseQuickAdapter<*, *>).data.size)
        // After rebinding, the floor list must still hold exactly one item decoration, so binding
        // a row again adds none.
        screen.buildingList.adapter!!.notifyDataSetChanged() // the rows are bound again
        assertEquals(1, screen.buildingList.row(0).findViewById<RecyclerView>(R.id.rcv_floor).itemDecorationCount)
    }
}
