/*
 * Checks the field booking screen against the stub server with the local clock pinned to 14:xx, so
 * that "today's morning has passed" holds whatever the hour. Helpers open a field with its price
 * text, move to a day, click half-hour cells spread over three grids of nine, and read the grid
 * back as a string of states. Slot n starts at 09:00 plus n half-hours, so slot 10 is 14:00 and
 * slot 26 is 22:00. Tests book either through the screen or straight through the app's API, then
 * assert the range rules, the toasts and the fee split.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import kotlinx.android.synthetic.main.activity_field_reserve.*
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.TimeZone

/** The booking screen: day strip, half-hour grid, range and fee rules, booking. */
class FieldReserveActivityTest : AppTest() {

    private val zone = TimeZone.getDefault()

    /** The screen reads the clock; the tests run at a local time of 14:xx whatever the hour. */
    @Before
    fun afternoon() {
        // Chooses the offset that makes local time 14:xx: at 06:20 UTC it is 14 − 6 = +8, giving
        // "GMT+8" and 14:20 locally; at 20:20 UTC it gives "GMT-6". Minutes stay those of UTC.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", 14 - ZonedDateTime.now(ZoneOffset.UTC).hour)))
    }

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    private val today: LocalDate get() = LocalDate.now()
    /**
     * The first of the next seven days that matches, never today itself; every weekday occurs in
     * that span, so first() always finds one.
     */
    private fun ahead(pick: (LocalDate) -> Boolean) = (1..7L).map { today.plusDays(it) }.first(pick)
    private val workday get() = ahead { it.dayOfWeek.value <= 5 }
    private val saturday get() = ahead { it.dayOfWeek == DayOfWeek.SATURDAY }

    /**
     * Opens the booking screen through the route helper; by the fee test, "30" and "50" are the
     * service fees seen on a workday and on a Saturday, and tvMoney is the price text the screen
     * bills by.
     */
    private fun reserve(fieldId: Int, tvMoney: String, haveFee: Int = 1): FieldReserveActivity {
        ARouterCenter.goFieldAckActivity(fieldId, haveFee, "30", "50", tvMoney)
        val screen = startedActivity<FieldReserveActivity>()
        // The loading overlay hides once the field's data has arrived.
        Park.waitUntil("the field") { screen.cl_loading.visibility == View.GONE }
        return screen
    }

    private fun book(fieldId: Int, start: String, end: String) {
        // Books straight on the server through the app's API; blockingFirst waits for the answer,
        // so the booking exists before the screen loads.
        HttpModule.getInstance().api.addAppointment("http://mortar.park1.example/api/field/addAppointment", fieldId, start, end, 0).blockingFirst()
    }

    private fun RecyclerView.cell(i: Int): View {
        scrollToPosition(i)
        // Each poll also runs 20 ms of the main looper, so posted layout work can complete.
        Park.waitUntil("cell $i laid out") {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            findViewHolderForAdapterPosition(i) != null
        }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun FieldReserveActivity.day(date: LocalDate) {
        // Moves forward at most one month, which is enough for dates within the next week; the
        // strip's cell index is the day of the month minus one.
        if (tv_month.text.toString() != date.format(DateTimeFormatter.ofPattern("yyyy-MM"))) {
            iv_month_right.performClick()
            Park.waitUntil("the next month") { cl_loading.visibility == View.GONE }
        }
        rv_day.cell(date.dayOfMonth - 1).performClick()
        Park.waitUntil("the day's bookings") { cl_loading.visibility == View.GONE }
    }

    /**
     * Slots 0–8 are the morning grid, 9–17 the afternoon, 18–26 the evening.
     */
    private fun FieldReserveActivity.grid(n: Int) = listOf(rv_morning, rv_afternoon, rv_evening)[n / 9]

    /**
     * Clicks happen in the given order, which matters because the range only grows or shrinks at
     * its ends.
     */
    private fun FieldReserveActivity.slot(vararg n: Int) = n.forEach { grid(it).cell(it % 9).performClick() }

    /** The 27 half-hours from 09:00, by section: '.' free, '1' chosen, '2' booked. */
    private fun FieldReserveActivity.states() = (0..26).joinToString("") { n ->
        val badge = grid(n).cell(n % 9).findViewById<TextView>(R.id.tv_state)
        (if (badge.visibility != View.VISIBLE) "." else if (badge.text == "已选") "1" else "2") + if (n % 9 == 8 && n < 26) " " else ""
    }

    /**
     * Lease fee, service fee and total, joined by '|'.
     */
    private fun FieldReserveActivity.fees() = "${tv_lease_fee.text}|${tv_service_fee.text}|${tv_pay.text}"

    @Test
    fun booksTheChosenHalfHoursWhichThenShowAsBooked() {
        Park.signIn("13800000001")
        val day = workday
        val screen = reserve(1, "20元/半小时")
        assertEquals("一号会议室", screen.tv_name.text.toString())
        assertEquals("场地容量：可容纳20人", screen.tv_capacity.text.toString())
        screen.day(day)
        screen.slot(10, 12)
        // Clicking 10 and then 12 fills in 11 as well, so the range is 14:00 to 15:30.
        assertEquals("......... .111..... .........", screen.states())
        assertEquals("$day 2:00pm-3:30pm", screen.tv_time.text.toString())
        // Three half-hours at 20 each give 60.0; this workday afternoon range carries no service
        // fee.
        assertEquals("60.0 元|0 元|60.0 元", screen.fees())

        screen.tv_order.performClick()
        Park.waitUntil("the booked dialog") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tv_rocord) != null }
        val booking = Park.server.table("fieldAppointments").single().asJsonObject
        // Expected instants for the chosen day in the zone set in @Before, in epoch milliseconds
        // as the server stores them.
        val at = { h: Int, m: Int -> LocalDateTime.of(day.year, day.month, day.dayOfMonth, h, m).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() }
        assertEquals(at(14, 0), booking.get("appStartTime").asLong)
        assertEquals(at(15, 30), booking.get("appEndTime").asLong)

        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_rocord).performClick()
        assertTrue(screen.isFinishing)
        startedActivity<FieldOrderActivity>()

        val again = reserve(1, "20元/半小时")
        again.day(day)
        // Reopened, the same three slots come back from the server as booked.
        assertEquals("......... .222..... .........", again.states())
    }

    @Test
    fun theRangeGrowsAndShrinksAtItsEndsAndKeepsClearOfBookings() {
        Park.signIn("13800000001")
        val day = workday
        // 12:30 to 13:00 is slot 7 (09:00 plus seven half-hours), which later shows as '2'.
        book(1, "$day 12:30:00", "$day 13:00:00")
        val screen = reserve(1, "20元/半小时")

        // today at 14:xx: the morning has passed, and days before today are out of reach
        screen.slot(0)
        // No day has been picked yet, so the grid is today's, and 09:00 has passed.
        assertEquals("最早只能预约半小时后时间", lastToast())
        screen.iv_month_left.performClick()
        assertEquals("预约时间最早为当天，最晚为2周后", lastToast())

        screen.day(day)
        screen.slot(2, 5)
        assertEquals("..1111.2. ......... .........", screen.states())
        screen.slot(3)
        // Slot 3 lies inside the range 2–5 rather than at an end, so it is refused.
        assertEquals("请取消最迟时间或最早时间", lastToast())
        screen.slot(5, 2)
        // Clicking the ends 5 and then 2 shrinks the range to 3–4.
        assertEquals("...11..2. ......... .........", screen.states())
        screen.slot(9)
        // Growing to slot 9 would span the booked slot 7.
        assertEquals("之前有已被预订的时间，请重新选择", lastToast())
        screen.slot(7, 0)
        // The click on booked slot 7 leaves the range as it is, as the states show; slot 0 then
        // grows it to 0–4, five half-hours or 100.0.
        assertEquals("11111..2. ......... .........", screen.states())
        assertEquals("100.0 元", screen.tv_lease_fee.text.toString())

        // a booking from before the grid into the afternoon marks the morning from its first slot
        val next = day.plusDays(1)
        book(1, "$next 08:00:00", "$next 14:00:00")
        screen.day(next)
        // 08:00 to 14:00 covers slots 0 to 9, so the morning grid and the first afternoon slot
        // read as booked.
        assertEquals("222222222 2........ .........", screen.states())

        // a workdays-only field refuses a Saturday
        val hall = reserve(3, "100元/半天\r\n180元/天")
        hall.day(saturday)
        hall.slot(0)
        assertEquals("仅限工作日可预约", lastToast())
    }

    @Test
    fun theFeeFollowsThePriceTheSlotsAndTheDay() {
        Park.signIn("13800000001")
        val workday = workday
        with(reserve(1, "20元/半小时")) {
            day(workday)
            slot(18)
            // One evening half-hour on a workday: 20 lease plus 30 service gives 50.
            assertEquals("20.0 元|30 元|50.0 元", fees())
            slot(20)
            // The range 18–20 triples the lease to 60, but the service fee stays a flat 30.
            assertEquals("60.0 元|30 元|90.0 元", fees())
            day(saturday)
            slot(10)
            // Changing day leaves only the new slot chosen, and Saturday's service fee is 50.
            assertEquals("20.0 元|50 元|70.0 元", fees())
        }
        with(reserve(2, "80元/次", haveFee = -1)) {
            day(workday)
            slot(17, 19)
            // A per-use price stays 80 for three slots, and haveFee −1 gives no service fee.
            assertEquals("80 元|0 元|80.0 元", fees())
        }
        with(reserve(3, "100元/半天\r\n180元/天")) {
            day(workday)
            slot(0, 2)
            // Slots 0–2 fit within a half day, so the half-day price of 100 applies.
            assertEquals("100 元|0 元|100.0 元", fees())
            slot(10)
            // Growing to slot 10 (09:00 to 14:30) switches to the full-day price of 180.
            assertEquals("180 元|0 元|180.0 元", fees())
        }
        with(reserve(3, "100元/半天")) {
            day(workday)
            slot(8, 9)
            // With only a half-day price, a range over slot 8 (morning) and slot 9 (afternoon) is
            // charged as two half days: 200.0.
            assertEquals("200.0 元|0 元|200.0 元", fees())
        }
    }
}
