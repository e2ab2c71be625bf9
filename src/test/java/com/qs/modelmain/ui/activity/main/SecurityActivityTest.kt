/*
 * Tests the security screen: its alarm list, handling an alarm from its detail screen, and
 * choosing a camera for a cell of the video grid. frames runs the main looper for 50 ms, and row
 * waits through frames until a row's view holder exists, so list checks see laid-out rows.
 * openListController follows the ARouter navigation, takes the started intent and builds the
 * activity from it with Robolectric, keeping the controller so tests can pause and resume the
 * screen. Detail screens are reached by clicking a row and taking the activity that click started.
 */
package com.qs.modelmain.ui.activity.main

import android.content.Intent
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import com.alibaba.android.arouter.launcher.ARouter
import com.qs.modelmain.R
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.adapter.EmergencyRecordAdapter
import com.syrira.shenhai.mvpbase.utils.SharedPref
import kotlinx.android.synthetic.main.activity_security.*
import kotlinx.android.synthetic.main.activity_select_video.*
import kotlinx.android.synthetic.main.activity_warn_detail.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Runs pending layout passes and frames too, which a plain idle leaves waiting. */
internal fun frames() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

/**
 * Returns the row's item view once it is laid out; a position outside the adapter never gets a
 * holder, so the wait's condition never becomes true.
 */
internal fun RecyclerView.row(position: Int): View {
    Park.waitUntil("row $position") { frames(); findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * Reads a child TextView's text by id; if no view has that id, findViewById gives null and this
 * throws.
 */
internal fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

class SecurityActivityTest : AppTest() {

    /** The alarm list as the app opens it, with the controller that can pause and resume it. */
    private fun openListController(): ActivityController<SecurityActivity> {
        // Under Robolectric the navigation only records the start, so the screen is built from
        // that recorded intent below.
        ARouter.getInstance().build("/main/security").navigation()
        var intent: Intent? = null
        Park.waitUntil("the list to start") {
            // Keeps the first intent found, since nextStartedActivity takes it off the queue and a
            // later call would return null.
            intent = intent ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            intent != null
        }
        val controller = Robolectric.buildActivity(SecurityActivity::class.java, intent).setup()
        val screen = controller.get()
        // Waits on the adapter's data rather than on rows, so callers get a screen whose first
        // page has arrived.
        Park.waitUntil("the first page of alarms") { (screen.rv_warn.adapter as EmergencyRecordAdapter).data.isNotEmpty() }
        return controller
    }

    private fun openList() = openListController().get()

    private fun openDetail(list: SecurityActivity, position: Int): WarnDetailActivity {
        list.rv_warn.row(position).performClick()
        val detail = startedActivity<WarnDetailActivity>()
        // A filled camera name marks the detail's data as loaded.
        Park.waitUntil("the alarm's detail") { detail.tv_camera_name.text.isNotEmpty() }
        return detail
    }

    @Test
    fun listsAlarmsNewestFirstByPagesOfEightAndLoadsTheRestOnce() {
        Park.signIn("13800000001")
        val screen = openList()
        val adapter = screen.rv_warn.adapter as EmergencyRecordAdapter
        assertEquals(8, adapter.data.size)
        val first = screen.rv_warn.row(1)
        assertEquals("大堂东侧", first.text(R.id.tv_camera_name))
        assertEquals("告警中", first.text(R.id.tv_warn_status))

        // Scrolling to position 8, just past the eight loaded rows, is what makes the list ask for
        // the next page.
        screen.rv_warn.scrollToPosition(8)
        Park.waitUntil("the second page") { frames(); adapter.data.size > 8 }
        frames()
        // Ids 9 down to 1: eight from page one and one from page two, newest first.
        assertEquals(listOf(9, 8, 7, 6, 5, 4, 3, 2, 1), adapter.data.map { it.id })
        // The adapter counts 10 items against 9 records, so it shows one row besides the records.
        assertEquals(10, adapter.itemCount)
    }

    @Test
    fun handlingAnAlarmClearsItOnceAndTheListShowsIt() {
        Park.signIn("13800000001")
        val list = openList()
        val detail = openDetail(list, 1)
        // A second detail of the same alarm is opened before handling, so it still shows the
        // submit form after the first one clears the alarm.
        val stale = openDetail(list, 1)
        assertEquals("区域入侵", detail.tv_type_name.text.toString())
        assertEquals("所属区域：A栋大堂", detail.tv_area.text.toString())
        assertEquals("设备位置：A栋1层东门", detail.tv_set_location.text.toString())
        assertEquals(View.VISIBLE, detail.edit_submit_rel.visibility)

        // The handling option and the remark are set before submitting, and the detail opened
        // later shows both back.
        detail.tv_yichuli.performClick()
        detail.beizhu_edt.setText("已通知保安")
        detail.submit_btn.performClick()
        Park.waitUntil("the submit to finish") { detail.isFinishing }
        frames()
        assertEquals("处理成功", lastToast())
        // Exactly one toast shows that the submit went through once.
        assertEquals(1, ShadowToast.shownToastCount())

        // A second screen of the same alarm can no longer clear it, and stays open.
        stale.submit_btn.performClick()
        // The stale screen's submit is refused by the server with a toast instead of finishing.
        Park.waitUntil("the refusal") { lastToast() == "处理失败" }
        assertFalse(stale.isFinishing)

        // A new list and a new detail are opened, so the handled state shown comes from the server
        // and not from screens already loaded.
        val again = openDetail(openList(), 1)
        assertEquals("已消警", again.tv_warn_status.text.toString())
        assertEquals("消警处理：有险情，已处理", again.tv_chuli.text.toString())
        assertEquals("消警备注：已通知保安", again.tv_beizhu.text.toString())
        assertEquals("处理人：张三", again.tv_chuliren.text.toString())
        assertEquals(View.GONE, again.edit_submit_rel.visibility)
    }

    @Test
    fun aCameraPickedForAGridCellPlaysInThatCell() {
        Park.signIn("13800000001")
        val controller = openListController()
        val screen = controller.get()
        // The grid view must be switched on before a cell can be tapped; cell 2 is the one that
        // will hold the picked camera.
        screen.tv_four_view.performClick()
        screen.nine_layout.row(2).performClick()

        val picker = startedActivity<SelectVedioActivity>()
        picker.dailog_show_tv.performClick()
        val dialog = dialogHolding(R.id.left_rv)
        val areas = dialog.findViewById<RecyclerView>(R.id.left_rv)
        val devices = dialog.findViewById<RecyclerView>(R.id.right_rv)
        assertEquals("A栋大堂", areas.row(0).text(R.id.area_tv))
        // Before any area is tapped, the first area's devices are listed.
        assertEquals("大堂西侧", devices.row(1).text(R.id.area_inner_tv))

        devices.row(1).performClick()
        // The stream address is stored later than the click, so the test waits until SharedPref
        // holds one.
        Park.waitUntil("the stream address") { SharedPref.newInstance().fourVediosUrl != "" }
        assertEquals("A栋大堂/大堂西侧", picker.dailog_show_tv.text.toString())
        // Picking a device stores its id and stream address in SharedPref, which the grid reads
        // back once the list resumes.
        assertEquals("2", SharedPref.newInstance().fourVediosId)
        assertEquals("rtsp://mortar.park1.example/live/CAM-102", SharedPref.newInstance().fourVediosUrl)
        assertFalse(dialog.isShowing)

        picker.finish()
        // Pausing and resuming the list lets it pick up the stored choice, as when returning from
        // the picker.
        controller.pause().resume()
        val cell = screen.nine_layout.row(2)
        frames()
        val video = cell.findViewById<VideoView>(R.id.four_item_videoView)
        assertEquals(View.VISIBLE, video.visibility)
        assertEquals("rtsp://mortar.park1.example/live/CAM-102", shadowOf(video).videoURIString)
        // Cell 1, which got no camera, keeps its placeholder view.
        assertEquals(View.VISIBLE, screen.nine_layout.row(1).findViewById<View>(R.id.four_item_nonView).visibility)
        assertTrue(screen.nine_layout.visibility == View.VISIBLE)
    }
}
