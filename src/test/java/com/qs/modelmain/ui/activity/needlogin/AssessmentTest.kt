/*
 * Tests the daily assessment screens against the test server: the record list with its counters
 * and messages, area filtering, paging, choosing a company and an item, adding records with
 * photos, and the record detail with its delete. navigate runs an ARouter navigation, takes the
 * queued intent and builds the activity with its controller; startedForResult takes one activity's
 * start-for-result so that returnResult can hand the finished screen's result back. Row helpers
 * read list data through the BaseQuickAdapter and lay out a row by scrolling and idling.
 * addThroughApi writes records straight through the API to set up data.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.app.Activity
import android.app.Dialog
import android.os.Environment
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.luck.picture.lib.PictureSelectorActivity
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.widget.ActivityLargPicture
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity.IntentForResult
import org.robolectric.shadows.ShadowDialog
import java.awt.image.BufferedImage
import java.io.File
import java.net.URL
import javax.imageio.ImageIO

class AssessmentTest : AppTest() {

    /**
     * The caller picks the view type, so a wrong type fails with a cast error where the result is
     * used.
     */
    private fun <T : View> Activity.v(id: Int): T = findViewById(id)

    /**
     * Returns the texts in the order the ids are given, so assertions list them in that same
     * order.
     */
    private fun Activity.shown(vararg ids: Int) = ids.map { v<TextView>(it).text.toString() }

    /**
     * The adapter's data rather than the laid-out rows, so it counts records that are off screen
     * too; this throws if the adapter is not a BaseQuickAdapter.
     */
    private val RecyclerView.rows get() = (adapter as BaseQuickAdapter<*, *>).data

    /**
     * Lays out each row in turn by index, so every record's text is read even when the list is
     * longer than the screen.
     */
    private fun RecyclerView.texts(id: Int): List<String> = rows.indices.map { row(it).findViewById<TextView>(id).text.toString() }

    /**
     * Unlike the row helper used by the other tests, this one scrolls first and idles only once
     * instead of waiting, so !! throws at once if the row is still not laid out.
     */
    private fun RecyclerView.row(position: Int): View {
        scrollToPosition(position)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Looks only in the latest dialog shown, so it reads a view of whichever dialog opened last.
     */
    private fun dialogView(id: Int): View = ShadowDialog.getLatestDialog().findViewById<View>(id)

    /** A screen opened through ARouter, with its controller to pause and resume it. */
    private fun <T : Activity> navigate(cls: Class<T>, go: () -> Unit): ActivityController<T> {
        // The navigation runs first so that its intent is queued before the wait reads it.
        go()
        var intent: android.content.Intent? = null
        Park.waitUntil("${cls.simpleName} to start") {
            // Keeps the first intent found, since nextStartedActivity takes it off the queue.
            intent = intent ?: shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            intent != null
        }
        // Fails at once when the navigation started a screen other than cls.
        assertEquals(cls.name, intent!!.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** The screen [from] started for a result, created. */
    private fun <T : Activity> startedForResult(from: Activity, cls: Class<T>): Pair<T, IntentForResult> {
        var started: IntentForResult? = null
        Park.waitUntil("${cls.simpleName} to start for a result") {
            // Starts for other activities are skipped until one for cls turns up; each read takes
            // a start off from's queue.
            if (started?.intent?.component?.className != cls.name) started = shadowOf(from).nextStartedActivityForResult
            started?.intent?.component?.className == cls.name
        }
        // Drains the application's plain start queue as well, so later reads of that queue do not
        // see this same start again.
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity // the same start, logged as a plain one too
        // The IntentForResult is returned with the screen so the caller can check its request code
        // and send the result back.
        return Robolectric.buildActivity(cls, started!!.intent).setup().get() to started!!
    }

    /** Hands the finished [screen]'s result back to [to], as Android does. */
    private fun returnResult(to: Activity, screen: Activity, started: IntentForResult) {
        // Only a finished screen has a final result, so this guards against handing one back too
        // early.
        assertTrue(screen.isFinishing)
        // receiveResult matches the request intent to the recorded start to find its request code,
        // then delivers the result code and data the screen set.
        shadowOf(to).receiveResult(started.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    private fun openRecords() = recordsScreen().get()

    private fun recordsScreen(): ActivityController<AssessDailyRecordActivity> {
        val controller = navigate(AssessDailyRecordActivity::class.java) { ARouter.getInstance().build("/needLogin/assessDailyRecord").navigation() }
        val screen = controller.get()
        // Both the list data and the unread counter must be in, since tests assert on both at
        // once.
        Park.waitUntil("the records and counters") { screen.v<RecyclerView>(R.id.rv_list).rows.isNotEmpty() && screen.v<TextView>(R.id.noRead_tv).text.isNotEmpty() }
        return controller
    }

    /**
     * Each call adds one record for company 3; the index is appended to the text and picks the day
     * as 1 + index mod 9, so index 10 gives day 2, and any reply code other than 200 fails the
     * setup.
     */
    private fun addThroughApi(count: Int, image: String = "", labels: String = "[{\"labelName\":\"限期整改\"}]") = repeat(count) {
        val reply = HttpModule.getInstance().api.assessDailyRecordAdd("http://archives.park1.example/api/user/assessDailyRecordAdd", 3, "东湖智造有限公司",
            1, 2, "消防通道堵塞$it", "2024-04-0${1 + it % 9} 08:00:00", 2, image, 3, labels, 0).blockingFirst()
        assertEquals(200, reply.code)
    }

    @Test
    fun dailyRecordsShowCountersListsMessagesAndFilterByArea() {
        Park.signIn("13800000001")
        val records = recordsScreen()
        val screen = records.get()
        // The two seeded records, in the server's order.
        assertEquals(listOf("湖畔餐饮有限公司", "东湖示例科技有限公司"), screen.v<RecyclerView>(R.id.rv_list).texts(R.id.tv_company))
        // Week, month and company counters start at zero while one message is unread, which also
        // shows the notice dot.
        assertEquals(listOf("0", "0", "0", "1"), screen.shown(R.id.weekNum_tv, R.id.monthNum_tv, R.id.companyNum_tv, R.id.noRead_tv))
        assertEquals(View.VISIBLE, screen.v<View>(R.id.iv_notice_have).visibility)

        // Opening the messages marks them read, so the dot turns invisible and a reopened list
        // shows zero unread at the end.
        screen.v<TextView>(R.id.tv_notice).performClick()
        Park.waitUntil("the messages") { screen.v<RecyclerView>(R.id.rv_list1).rows.isNotEmpty() }
        assertEquals(listOf("东湖示例科技有限公司的整改已逾期", "本月考核已开始"), screen.v<RecyclerView>(R.id.rv_list1).texts(R.id.tv_content))
        assertEquals(View.INVISIBLE, screen.v<View>(R.id.iv_notice_have).visibility)
        screen.v<TextView>(R.id.tv_daily_record).performClick()

        // The third area row, after the all-areas row and the first area, and then its first
        // building narrow the list to one record.
        screen.v<View>(R.id.area_select_rel).performClick()
        dialogHolding(R.id.left_rv)
        val left = dialogView(R.id.left_rv) as RecyclerView
        assertEquals(listOf("全部", "A区", "B区"), left.texts(R.id.area_name))
        left.row(2).performClick()
        (dialogView(R.id.right_rv) as RecyclerView).row(0).performClick()
        dialogView(R.id.queren_tv).performClick()
        Park.waitUntil("the records of B区") { screen.v<RecyclerView>(R.id.rv_list).rows.size == 1 }
        assertEquals("B区/B1栋", screen.v<TextView>(R.id.area_select_show).text.toString())
        assertEquals(listOf("湖畔餐饮有限公司"), screen.v<RecyclerView>(R.id.rv_list).texts(R.id.tv_company))

        // This pick changes only the area, to the second row, while the building chosen before
        // belongs to the third area.
        screen.v<View>(R.id.area_select_rel).performClick()
        dialogHolding(R.id.left_rv)
        (dialogView(R.id.left_rv) as RecyclerView).row(1).performClick()
        dialogView(R.id.queren_tv).performClick()
        assertEquals("请选择区域编号", lastToast()) // B1栋 is not an area number of A区
        // Cancelling keeps the earlier filter in place through the reload below.
        dialogView(R.id.quxiao_tv).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        screen.v<TextView>(R.id.tv_notice).performClick()
        // Refreshing is set by hand so the wait below can see it cleared once the resume reloads
        // the records.
        val refresh = screen.v<SwipeRefreshLayout>(R.id.swipe_refresh).apply { isRefreshing = true }
        // Pausing and resuming while the notice tab is shown makes the screen reload its records.
        records.pause().resume()
        Park.waitUntil("the records to reload") { !refresh.isRefreshing }
        assertEquals(View.INVISIBLE, refresh.visibility) // still the notice tab
        assertEquals(listOf("湖畔餐饮有限公司"), screen.v<RecyclerView>(R.id.rv_list).texts(R.id.tv_company)) // the cancelled pick is dropped
        screen.v<TextView>(R.id.tv_daily_record).performClick()

        screen.v<RecyclerView>(R.id.rv_list).row(0).performClick()
        val detail = startedActivity<AssessRecordDetailActivity>()
        // The detail is opened with the record id of the one filtered row.
        assertEquals(2, detail.intent.getIntExtra("recordId", 0))
        screen.v<TextView>(R.id.tv_add_assess).performClick()
        startedActivity<AddAssessRecordActivity>()

        assertEquals("0", openRecords().v<TextView>(R.id.noRead_tv).text.toString()) // the messages have been read
    }

    @Test
    fun recordsPageByTenAndLoadTheNextPageAtTheEnd() {
        Park.signIn("13800000001")
        // Eleven added to the two seeded records makes thirteen: ten on page one and three on page
        // two.
        addThroughApi(11)
        val screen = openRecords()
        assertEquals(10, screen.v<RecyclerView>(R.id.rv_list).rows.size)
        // Laying out the tenth row, the last of the first page, makes the list ask for the next
        // page.
        screen.v<RecyclerView>(R.id.rv_list).row(9)
        Park.waitUntil("the second page") { screen.v<RecyclerView>(R.id.rv_list).rows.size == 13 }
    }

    @Test
    fun companyChoiceFiltersByNameAndAreaAndReturnsTheChosenCompany() {
        Park.signIn("13800000001")
        val add = navigate(AddAssessRecordActivity::class.java) { ARouter.getInstance().build("/needLogin/addAssessRecord").navigation() }.get()
        add.v<TextView>(R.id.tv_select_company).performClick()
        val (choice, started) = startedForResult(add, AssessSelectCompanyActivity::class.java)
        // The company choice is started for a result with request code 100, the code its result
        // comes back under.
        assertEquals(100, started.requestCode)
        Park.waitUntil("the companies") { choice.v<RecyclerView>(R.id.rv_list).rows.size == 3 }

        // A name that matches nothing empties the list, and confirming with no company chosen is
        // then refused by toast.
        choice.v<TextView>(R.id.et_name).setText("不存在")
        choice.v<TextView>(R.id.tv_search).performClick()
        Park.waitUntil("no company") { choice.v<RecyclerView>(R.id.rv_list).rows.isEmpty() }
        choice.v<TextView>(R.id.tv_ack_select).performClick()
        assertEquals("请先选择企业", lastToast())

        // The name filter stays set while the area is picked, so both narrow the list, down to one
        // company for the second area's second building.
        choice.v<TextView>(R.id.et_name).setText("东湖")
        choice.v<View>(R.id.company_area_select).performClick()
        dialogHolding(R.id.left_rv)
        (dialogView(R.id.left_rv) as RecyclerView).row(1).performClick()
        (dialogView(R.id.right_rv) as RecyclerView).row(1).performClick()
        dialogView(R.id.queren_tv).performClick()
        Park.waitUntil("the companies of A区/A2栋") { choice.v<RecyclerView>(R.id.rv_list).rows.size == 1 }
        assertEquals("A区/A2栋", choice.v<TextView>(R.id.company_select_show).text.toString())
        choice.v<View>(R.id.company_area_select).performClick()
        dialogHolding(R.id.left_rv)
        (dialogView(R.id.left_rv) as RecyclerView).row(1).performClick()
        dialogView(R.id.queren_tv).performClick()
        Park.waitUntil("the companies of A区") { choice.v<RecyclerView>(R.id.rv_list).rows.size == 2 } // picking the park again drops A2栋
        choice.v<RecyclerView>(R.id.rv_list).row(1).findViewById<View>(R.id.fl_item).performClick()
        choice.v<TextView>(R.id.tv_ack_select).performClick()

        // Robolectric does not deliver results on its own, so add only sees the chosen company
        // once the result is handed back here.
        returnResult(add, choice, started)
        assertEquals("东湖智造有限公司", add.v<TextView>(R.id.tv_select_company).text.toString())
    }

    @Test
    fun itemChoiceListsTheItemsOfProjectAndTypeAndKeepsTheChoice() {
        Park.signIn("13800000001")
        // The route opened by goCompanySelecctActivity(1, 2) must start AssessSelectItemActivity,
        // or navigate fails.
        val screen = navigate(AssessSelectItemActivity::class.java) { ARouterCenter.goCompanySelecctActivity(1, 2) }.get()
        Park.waitUntil("the items") { screen.v<RecyclerView>(R.id.rv_project).rows.isNotEmpty() }
        assertEquals(listOf("消防通道堵塞", "灭火器过期"), screen.v<RecyclerView>(R.id.rv_project).texts(R.id.item_name))
        // Scores are shown as decimals with their minus sign.
        assertEquals(listOf("-5.0", "-3.0"), screen.v<RecyclerView>(R.id.rv_project).texts(R.id.mark_num))

        screen.v<TextView>(R.id.ensure_select_tv).performClick()
        assertEquals("请选择事项", lastToast())
        // With no item chosen, confirming leaves the screen open.
        assertTrue(!screen.isFinishing)

        screen.v<RecyclerView>(R.id.rv_project).row(1).performClick()
        screen.v<TextView>(R.id.ensure_select_tv).performClick()
        assertTrue(screen.isFinishing)
        // The chosen item is passed on through SharedPref, its name and id both as strings, not as
        // an activity result.
        assertEquals("灭火器过期", SharedPref.newInstance().selectedItemName)
        assertEquals("3", SharedPref.newInstance().selectedItemId)
    }

    @Test
    fun aRecordWithPhotosIsUploadedStoredListedAndCounted() {
        Park.signIn("13800000001")
        // A 16 by 16 PNG is written under the public Pictures folder so that the picker has a real
        // image file to return.
        val picture = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "site.png")
        picture.parentFile!!.mkdirs()
        ImageIO.write(BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", picture)

        val controller = navigate(AddAssessRecordActivity::class.java) { ARouterCenter.goAddAssessRecordActivity(1, "东湖示例科技有限公司") }
        val add = controller.get()
        Park.waitUntil("the projects") { add.v<RecyclerView>(R.id.rv_project).rows.size == 2 }
        assertEquals("东湖示例科技有限公司", add.v<TextView>(R.id.tv_select_company).text.toString())
        // Each save on an incomplete form is refused one field at a time: project, then record
        // type, then item, then photo.
        add.v<TextView>(R.id.tv_save).performClick()
        assertEquals("请选择考核项目", lastToast())
        add.v<RecyclerView>(R.id.rv_project).row(0).performClick()
        // Choosing a project fills the remark choices with the two labels checked here.
        assertEquals(listOf("限期整改", "口头警告"), add.v<RecyclerView>(R.id.rv_remark).texts(R.id.tv_type))
        add.v<TextView>(R.id.tv_save).performClick()
        assertEquals("请选择记录类型", lastToast())
        add.v<RecyclerView>(R.id.rv_msg_type).row(1).performClick()
        add.v<TextView>(R.id.tv_save).performClick()
        assertEquals("请添加具体事项", lastToast())

        add.v<View>(R.id.select_event_rel).performClick()
        // The add screen is paused while the item screen is used and resumed afterwards, which is
        // when it shows the stored item.
        controller.pause()
        // The empty block runs no navigation, since the click above already started the item
        // screen.
        val item = navigate(AssessSelectItemActivity::class.java) {}.get()
        Park.waitUntil("the items") { item.v<RecyclerView>(R.id.rv_project).rows.size == 2 }
        item.v<RecyclerView>(R.id.rv_project).row(0).performClick()
        item.v<TextView>(R.id.ensure_select_tv).performClick()
        controller.resume()
        assertEquals("消防通道堵塞", add.v<TextView>(R.id.item_name_show).text.toString())

        add.v<TextView>(R.id.tv_save).performClick()
        assertEquals("请添加图片", lastToast())

        add.v<RecyclerView>(R.id.rv_img).row(0).performClick()
        val (picker, started) = startedForResult(add, PictureSelectorActivity::class.java)
        returnResult(add, picker, started)
        // After the result the photo list holds two entries; the first is a local path whose bytes
        // are later compared with the uploaded file.
        assertEquals(2, add.v<RecyclerView>(R.id.rv_img).rows.size)
        val compressed = add.v<RecyclerView>(R.id.rv_img).rows[0] as String

        // The custom-days option takes the number typed into the field, which the detail later
        // shows as four days.
        add.v<View>(R.id.select_zhenggai_time_rel).performClick()
        dialogView(R.id.diy_time_tv).performClick()
        add.v<TextView>(R.id.changed_time_edt).setText("4")
        add.v<RecyclerView>(R.id.rv_remark).row(0).performClick()
        add.v<TextView>(R.id.et_detail).setText("消防通道被杂物堵塞")
        add.v<TextView>(R.id.tv_save).performClick()
        Park.waitUntil("the record to be saved") { add.isFinishing }
        assertEquals("新增成功", lastToast())

        val records = openRecords()
        // The new record moves each counter from zero to one.
        assertEquals(listOf("1", "1", "1"), records.shown(R.id.weekNum_tv, R.id.monthNum_tv, R.id.companyNum_tv))
        assertEquals("东湖示例科技有限公司", records.v<RecyclerView>(R.id.rv_list).texts(R.id.tv_company)[0])
        assertEquals("消防通道堵塞", records.v<RecyclerView>(R.id.rv_list).texts(R.id.tv_addition_item_name)[0])

        records.v<RecyclerView>(R.id.rv_list).row(0).performClick()
        val detail = startedActivity<AssessRecordDetailActivity>()
        Park.waitUntil("the detail") { detail.v<RecyclerView>(R.id.rv_imag).rows.isNotEmpty() }
        // The detail lists the stored address, built from the upload address and the local file's
        // name.
        val url = "http://oss.park1.example/channel1/" + File(compressed).name
        assertEquals(listOf(url), detail.v<RecyclerView>(R.id.rv_imag).rows)
        assertEquals(listOf("消防通道被杂物堵塞", "4天", "限期整改", "A区/A1栋"),
            detail.shown(R.id.detail_record, R.id.zhenggai_time, R.id.selected_mark, R.id.area_all_name))
        // The bytes read back from the stored address must equal the local file, so the upload
        // sent that file unchanged.
        assertArrayEquals(File(compressed).readBytes(), URL(url).readBytes())
    }

    @Test
    fun saveAndAddAnotherKeepsTheCompanyAndANewTypeOrProjectDropsTheKeptItem() {
        Park.signIn("13800000001")
        // Stores an item in SharedPref as if one had been chosen earlier; it is stored again
        // before each save, since picking a project or a type drops it.
        val keepItem = { SharedPref.newInstance().apply { selectedItemName = "垃圾未分类"; selectedItemId = "4" } }
        keepItem()
        val controller = navigate(AddAssessRecordActivity::class.java) { ARouterCenter.goAddAssessRecordActivity(4, "湖畔餐饮有限公司") }
        val add = controller.get()
        Park.waitUntil("the projects") { add.v<RecyclerView>(R.id.rv_project).rows.size == 2 }
        add.v<RecyclerView>(R.id.rv_project).row(1).performClick()
        add.v<RecyclerView>(R.id.rv_msg_type).row(1).performClick()
        controller.pause().resume()
        // The item stored before the project and type were picked is gone, so save-and-add is
        // refused.
        add.v<TextView>(R.id.tv_save_add).performClick()
        assertEquals("请添加事项", lastToast())

        keepItem()
        controller.pause().resume()
        add.v<RecyclerView>(R.id.rv_project).row(0).performClick() // another project drops the kept item
        add.v<TextView>(R.id.tv_save).performClick()
        assertEquals("请添加具体事项", lastToast())
        // Reselecting the project and storing the item again lets the save go through, with the
        // custom days left blank.
        add.v<RecyclerView>(R.id.rv_project).row(1).performClick()
        keepItem()
        controller.pause().resume()
        add.v<View>(R.id.select_zhenggai_time_rel).performClick()
        dialogView(R.id.diy_time_tv).performClick() // custom days left empty
        add.v<TextView>(R.id.tv_save_add).performClick()
        // Save-and-add finishes this screen and starts a new add screen that keeps the company,
        // and the saved record heads the list.
        val next = startedActivity<AddAssessRecordActivity>()
        assertTrue(add.isFinishing)
        assertEquals("湖畔餐饮有限公司", next.v<TextView>(R.id.tv_select_company).text.toString())
        assertEquals("湖畔餐饮有限公司", openRecords().v<RecyclerView>(R.id.rv_list).texts(R.id.tv_company)[0])
    }

    @Test
    fun recordDetailShowsThePhotosOpensThemLargeAndDeletes() {
        Park.signIn("13800000001")
        // One record with two photo addresses joined by a comma and two remarks; the list row
        // shows only the first remark.
        addThroughApi(1, "http://oss.park1.example/channel1/a.jpg,http://oss.park1.example/channel1/b.jpg", "[{\"labelName\":\"限期整改\"},{\"labelName\":\"口头警告\"}]")
        assertEquals("限期整改", openRecords().v<RecyclerView>(R.id.rv_list).texts(R.id.tv_remarks_record)[0])
        val detail = navigate(AssessRecordDetailActivity::class.java) { ARouterCenter.goAssessRecordDetailActivity(3) }.get()
        Park.waitUntil("the detail") { detail.v<RecyclerView>(R.id.rv_imag).rows.size == 2 }
        assertEquals(listOf("东湖智造有限公司", "消防安全", "减分项", "消防通道堵塞", "-5", "3天", "限期整改"),
            detail.shown(R.id.companyName, R.id.project_name, R.id.item_type_show, R.id.assess_item_name, R.id.score_num, R.id.zhenggai_time, R.id.selected_mark))

        // Tapping the second photo opens the large view at index 1 of its two pages, captioned
        // with the text addThroughApi sent with index 0 appended.
        detail.v<RecyclerView>(R.id.rv_imag).row(1).performClick()
        val large = startedActivity<ActivityLargPicture>()
        assertEquals(1, large.v<ViewPager>(R.id.vp_picture).currentItem)
        assertEquals(2, large.v<ViewPager>(R.id.vp_picture).adapter!!.count)
        assertEquals("消防通道堵塞0", large.v<TextView>(R.id.tv_detail).text.toString())

        // Continuing to add opens a new add screen for the same company.
        detail.v<TextView>(R.id.go_on_add).performClick()
        assertEquals("东湖智造有限公司", startedActivity<AddAssessRecordActivity>().v<TextView>(R.id.tv_select_company).text.toString())

        detail.v<TextView>(R.id.delete_record).performClick()
        dialogView(R.id.ensure_btn_tv).performClick()
        Park.waitUntil("the record to be deleted") { detail.isFinishing }
        assertEquals("删除成功", lastToast())
        // Deleting record 3 after confirming leaves only the two seeded records, ids 2 and 1.
        assertEquals(listOf(2, 1), openRecords().v<RecyclerView>(R.id.rv_list).rows.map { (it as com.syrira.shenhai.mvpbase.model.bean.AssessDailyRecord).recordId })
    }
}
