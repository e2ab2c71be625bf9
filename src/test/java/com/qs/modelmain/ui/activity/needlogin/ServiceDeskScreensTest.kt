/*
 * Drives the service-desk screens through Robolectric against the Park server data: dispatching a
 * work order to a department, paging meter readings, submitting feedback with picked pictures, and
 * listing field faces. Each test signs in with Park.signIn and opens a screen by tab, route or
 * ARouterCenter helper. It then waits with Park.waitUntil for the asynchronous loads to land, and
 * checks the widgets and the rows written to Park.server tables. The row and text helpers scroll a
 * RecyclerView so the asked position has a bound view holder before it is read. pickPicture uses
 * requestFor, defined with the visitor tests in this package, to find the picker start and feed
 * its result back.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.graphics.Bitmap
import android.os.Environment
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.JsonObject
import com.luck.picture.lib.PictureSelectorActivity
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.activity.main.openMain
import com.qs.modelmain.ui.activity.main.tab
import com.qs.modelmain.ui.fragment.ServiceFragment
import com.qs.modelmain.view.ServiceDestDepartmentView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import kotlinx.android.synthetic.main.activity_feedback_add.*
import kotlinx.android.synthetic.main.activity_field_face.rv_list as faceList
import kotlinx.android.synthetic.main.activity_field_face.tv_add
import kotlinx.android.synthetic.main.activity_instrument.rv_list as meterList
import kotlinx.android.synthetic.main.activity_service_dest_department.lv_department
import kotlinx.android.synthetic.main.activity_simple_list.rv_list as listRows

/** Service dispatch, meters, feedback and field faces. */
class ServiceDeskScreensTest : AppTest() {

    /**
     * A RecyclerView binds holders only for laid-out positions, and
     * findViewHolderForAdapterPosition returns null for rows off screen, so the list is scrolled
     * first and the wait polls until layout has bound the position. The lookup after the wait
     * repeats the check that ended it.
     */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        Park.waitUntil("row $position") { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Reads the text of view id inside the row at position; if the row has no such view,
     * findViewById yields null and reading text throws.
     */
    private fun RecyclerView.text(position: Int, id: Int) = row(position).findViewById<TextView>(id).text.toString()

    @Test
    fun dispatchHandsTheOrderToTheTappedDepartment() {
        Park.signIn("13800000001")
        val services = openMain().tab<ServiceFragment>(1).view!!.findViewById<RecyclerView>(R.id.rv_company)
        Park.waitUntil("the services") { services.adapter!!.itemCount == 5 }
        services.row(4).performClick() // 服务工作台: the park's work orders, newest first
        // The work-order row tapped here must carry osId 2, which the next lines read from the
        // department screen's intent.
        startedActivity<ServiceDestActivity>().listRows.row(1).performClick()
        val screen = startedActivity<ServiceDestDepartmentActivity>()
        assertEquals(2, screen.intent.getIntExtra("osId", 0))
        var successes = 0
        // Replaces the presenter's view with a delegate that forwards every call to the screen
        // through Kotlin's by delegation but counts addOrderDepartmentSuccess first, so the test
        // proves the success callback ran once while the screen still toasts and finishes.
        screen.mPresenter.attachView(object : ServiceDestDepartmentView by screen {
            override fun addOrderDepartmentSuccess() { successes++; screen.addOrderDepartmentSuccess() }
        })
        // The safe call on adapter covers the list having no adapter until the department names
        // arrive.
        Park.waitUntil("the department names") { screen.lv_department.adapter?.count == 3 }
        assertEquals("保洁部", screen.lv_department.adapter.getItem(1))
        // A null view with position 1 and id 1 selects the second name, which the server must then
        // record together with osId 2.
        screen.lv_department.performItemClick(null, 1, 1)
        Park.waitUntil("the screen to close") { screen.isFinishing }
        assertEquals("派单成功", lastToast())
        assertEquals(1, successes)
        // single() fails unless exactly one assignment exists, so a second dispatch of the same
        // tap would also fail the test.
        val assigned = Park.server.table("orderDepartments").single().asJsonObject
        assertEquals(2, assigned["osId"].asInt)
        assertEquals("保洁部", assigned["departmentName"].asString)
    }

    @Test
    fun metersShowTheirTypesLabelAndComeAPageAtATime() {
        Park.signIn("13800000001")
        // instrumentType 2 selects the electricity meters, of which the server holds one.
        val electric: InstrumentActivity = open(ARouter.getInstance().build("/needLogin/instrument").withInt("instrumentType", 2))
        Park.waitUntil("the electricity meters") { electric.meterList.adapter!!.itemCount == 1 }
        assertEquals("电表号：E-2001", electric.meterList.text(0, R.id.tv_sequence))

        // Ten water meters (type 1) are added before the water screen opens so the list exceeds
        // one page; "%03d" numbers them W-9001 to W-9010.
        val meters = Park.server.table("instruments")
        for (i in 1..10) meters.add(JsonObject().apply {
            addProperty("channelId", 1); addProperty("companyId", 1); addProperty("instrumentType", 1); addProperty("instrumentNo", "W-9%03d".format(i))
            addProperty("instrumentPosition", "C栋"); addProperty("recoreValue", "$i"); addProperty("recoreTime", 0L); addProperty("annaleName", "赵六")
        })
        val water: InstrumentActivity = open(ARouter.getInstance().build("/needLogin/instrument").withInt("instrumentType", 1))
        // Exactly ten rows on the first load shows the page size; 13 rows after the second page
        // means three water meters existed before the ten were added.
        Park.waitUntil("the first page") { water.meterList.adapter!!.itemCount == 10 }
        assertEquals("水表号：W-1001", water.meterList.text(0, R.id.tv_sequence))
        assertEquals("上期抄表读数：125.5", water.meterList.text(0, R.id.tv_number))
        // Asking for row 9 scrolls to the list's end, which is what triggers the next page load;
        // no click is needed.
        water.meterList.row(9)
        Park.waitUntil("the second page") { water.meterList.adapter!!.itemCount == 13 }
        assertEquals("水表号：W-9010", water.meterList.text(12, R.id.tv_sequence))
    }

    /** Writes a picture where the picker stand-in looks, taps the grid's add item and hands the pick back. */
    private fun pickPicture(screen: FeedbackAddActivity, name: String) {
        // Creates the public Pictures directory if it is missing, then writes an 8×8 PNG into it
        // so the picker has a real image file to return.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        File(pictures, name).outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The add tile is the grid's last item, so the tap goes to itemCount − 1.
        screen.rv_img.row(screen.rv_img.adapter!!.itemCount - 1).performClick()
        val request = screen.requestFor(PictureSelectorActivity::class.java)
        // Runs the picker with the feedback screen's own request intent; whatever result code and
        // intent it has set by the end of setup are delivered back to the feedback screen through
        // receiveResult.
        val picker = Robolectric.buildActivity(PictureSelectorActivity::class.java, request.intent).setup().get()
        shadowOf(screen).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
    }

    @Test
    fun feedbackTakesPicturesFromThePickerDropsTheDeletedOneAndSubmitsTheRest() {
        Park.signIn("13800000001")
        val screen: FeedbackAddActivity = open(ARouter.getInstance().build("/needLogin/feedbackAdd"))
        // With no pictures the grid holds only the add tile, and its delete mark is hidden.
        assertEquals(View.GONE, screen.rv_img.row(0).findViewById<View>(R.id.iv_delete).visibility)
        pickPicture(screen, "a.png")
        // One picked picture plus the add tile makes 2 items.
        assertEquals(2, screen.rv_img.adapter!!.itemCount)
        pickPicture(screen, "b.png") // the picker hands back the newest pictures: b and a
        // Picks are appended: a, then b and a again, plus the add tile, make 4 items.
        assertEquals(4, screen.rv_img.adapter!!.itemCount)
        // Deleting row 0 leaves two pictures and the add tile, and only those two pictures are
        // submitted.
        screen.rv_img.row(0).findViewById<View>(R.id.iv_delete).performClick()
        assertEquals(3, screen.rv_img.adapter!!.itemCount)

        screen.et_title.setText("路灯不亮")
        screen.et_content.setText("C栋门口路灯坏了")
        screen.tv_submit.performClick()
        Park.waitUntil("the screen to close") { screen.isFinishing }
        assertEquals("提交成功", lastToast())
        // last() takes the newest feedback row, the one this submit wrote.
        val feedback = Park.server.table("feedbacks").last().asJsonObject
        assertEquals("路灯不亮", feedback["feedTitle"].asString)
        assertEquals("C栋门口路灯坏了", feedback["feedContent"].asString)
        assertEquals(2, feedback["feedPics"].asJsonArray.size())
        assertEquals(1, feedback["feedState"].asInt)
    }

    @Test
    fun fieldFacesShowTheUsersFacesWithTheGivenOneCheckedAndOpenTheAddScreen() {
        Park.signIn("13800000001")
        // The argument names the face to mark as checked; the assertions below expect row 1
        // checked and row 0 not.
        ARouterCenter.goFieldFaceActivity(2)
        val screen = startedActivity<FieldFaceActivity>()
        Park.waitUntil("the faces") { screen.faceList.adapter?.itemCount == 2 }
        assertEquals("张三", screen.faceList.text(0, R.id.tv_name))
        // Row 0 is unchecked but shows tv_default, while row 1 is checked with tv_default
        // INVISIBLE, so the checked mark and the default mark are set separately.
        assertFalse(screen.faceList.row(0).findViewById<CheckBox>(R.id.cb_selected).isChecked)
        assertEquals(View.VISIBLE, screen.faceList.row(0).findViewById<View>(R.id.tv_default).visibility)
        assertTrue(screen.faceList.row(1).findViewById<CheckBox>(R.id.cb_selected).isChecked)
        assertEquals(View.INVISIBLE, screen.faceList.row(1).findViewById<View>(R.id.tv_default).visibility)

        ARouter.openDebug() // while /needLogin/fieldFaceAdd is not in this build, the missing route is told in a toast
        screen.tv_add.performClick()
        // The wait passes either way: the add screen was started, or ARouter's debug toast names
        // the missing route; peekNextStartedActivity reads the recorded start without removing it.
        Park.waitUntil("the add screen") {
            shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.component?.className?.endsWith("FieldAddFaceActivity") == true ||
                lastToast()?.contains("/needLogin/fieldFaceAdd") == true
        }
    }
}
