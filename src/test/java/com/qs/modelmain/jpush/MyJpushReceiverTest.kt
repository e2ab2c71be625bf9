/*
 * Drives the push receiver with broadcasts shaped like the push service's and checks two paths. A
 * received notification whose sound names one of three rings mutes the notification stream, starts
 * that ring's service and plays its raw sound once; after five seconds it stops the service and
 * restores the earlier volume. An opened notification for the signed-in user and park opens the
 * page its EXTRA fields name through ARouter. LostRoutes records routes that are not compiled in,
 * so opened accepts either a started screen or a lost one.
 */
package com.qs.modelmain.jpush

import android.app.Service
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.SoundPool
import android.os.Bundle
import android.os.Looper
import com.alibaba.android.arouter.core.LogisticsCenter
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.service.DegradeService
import com.alibaba.android.arouter.launcher.ARouter
import com.qs.modelmain.R
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class MyJpushReceiverTest : AppTest() {

    /**
     * A getter, so each use takes the Application of the test that is running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** What ARouter was asked to open while the route is not compiled in (a test-side degrade service). */
    class LostRoutes : DegradeService {
        override fun init(context: Context?) {}
        // Called by ARouter for a path it cannot resolve; the postcard keeps the path and extras
        // that the test then checks.
        override fun onLost(context: Context?, postcard: Postcard) {
            lost += postcard
        }

        companion object {
            /**
             * Held in the companion, so it is static across tests and must be cleared before each
             * one.
             */
            val lost = mutableListOf<Postcard>()
        }
    }

    @Before
    fun registerLostRoutes() {
        LostRoutes.lost.clear()
        // Registered as a provider so that ARouter can build it as its degrade service.
        val meta = RouteMeta.build(RouteType.PROVIDER, LostRoutes::class.java, "/test/lost", "test", null, -1, Int.MIN_VALUE)
        val warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse")
        fun table(name: String) = warehouse.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<String, RouteMeta>
        // Keyed by the DegradeService interface name, so a lookup of that service type finds this
        // meta; the routes entry gives the same meta a path to load it by.
        table("providersIndex")[DegradeService::class.java.name] = meta
        table("routes")["/test/lost"] = meta
    }

    /** Sends a broadcast as the push service does: its action, the app's package as category, the EXTRA JSON. */
    private fun push(action: String, extra: String) {
        app.sendBroadcast(Intent("cn.jpush.android.intent.$action").addCategory(app.packageName)
                .putExtra("cn.jpush.android.MESSAGE", "消息").putExtra("cn.jpush.android.EXTRA", extra))
        // Idling the main looper delivers the broadcast, so the receiver has run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The extras of the next screen ARouter opens, which must be [path]'s: started once the route is compiled in, else lost. */
    private fun opened(path: String): Bundle {
        var intent: Intent? = null
        Park.waitUntil("$path to open") {
            intent = intent ?: shadowOf(app).nextStartedActivity
            // Stops on whichever comes first: a started activity or a lost postcard.
            intent != null || LostRoutes.lost.isNotEmpty()
        }
        // No intent means the route was lost: the first lost postcard is removed, its path
        // checked, and its extras returned.
        val started = intent ?: return LostRoutes.lost.removeAt(0).let {
            assertEquals(path, it.path)
            it.extras
        }
        // completion fills in the destination class from the route table, so the started intent
        // must name that same class.
        val route = ARouter.getInstance().build(path).also { LogisticsCenter.completion(it) }
        assertEquals(route.destination.name, started.component!!.className)
        return started.extras ?: Bundle()
    }

    @Test
    fun eachRingMutesNotificationsPlaysItsSoundOnceAndRestoresAfterFiveSeconds() {
        val am = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val rings = listOf(
                Triple("work_order_reminder.mp3", WorkRingService::class.java, R.raw.work_order_reminder),
                Triple("service_reminder.mp3", ServiceReminderService::class.java, R.raw.service_reminder),
                Triple("black_warn.mp3", BlackWarnService::class.java, R.raw.black_warn))
        for ((sound, service, raw) in rings) {
            // Each ring starts from notification volume 6, so the restore can be told apart from
            // the mute to 0.
            am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 6, 0)
            push("NOTIFICATION_RECEIVED", """{"sound":"$sound"}""")

            assertEquals(sound, 0, am.getStreamVolume(AudioManager.STREAM_NOTIFICATION))
            val start = shadowOf(app).nextStartedService
            assertEquals(sound, service.name, start.component!!.className)
            // The cast lets buildService accept the ring's service class; create() runs its
            // onCreate.
            val controller = Robolectric.buildService(service as Class<Service>, start).create()
            // Reads the private soundPool of the SoundPoolUtils instance so that its Robolectric
            // shadow can be driven.
            val pool = SoundPoolUtils::class.java.getDeclaredField("soundPool").apply { isAccessible = true }
                    .get(SoundPoolUtils.getInstance(app)) as SoundPool
            // Fires the load-complete callback for the raw resource; after that exactly one
            // playback of it must be recorded.
            shadowOf(pool).notifyResourceLoaded(raw, true)
            assertEquals(sound, 1, shadowOf(pool).getResourcePlaybacks(raw).size)

            // At 4900 ms the service is still running; 100 ms more reaches 5000 ms, where it is
            // stopped and the volume is back at 6.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900))
            assertNull(sound, shadowOf(app).nextStoppedService)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            assertEquals(sound, service.name, shadowOf(app).nextStoppedService.component!!.className)
            assertEquals(sound, 6, am.getStreamVolume(AudioManager.STREAM_NOTIFICATION))
            controller.destroy()
        }
        // A sound that names none of the rings starts no service.
        push("NOTIFICATION_RECEIVED", """{"sound":"default"}""")
        assertNull(shadowOf(app).nextStartedService)
    }

    @Test
    fun aSecondRingWithinFiveSecondsStillRestoresTheLevelBeforeTheFirst() {
        val am = app.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        am.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 6, 0)
        push("NOTIFICATION_RECEIVED", """{"sound":"work_order_reminder.mp3"}""")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        push("NOTIFICATION_RECEIVED", """{"sound":"service_reminder.mp3"}""")
        // The first ring mutes 6 to 0 and the second comes 1000 ms later while the volume is still
        // 0; after 6000 ms in all the level must be 6, not the 0 seen by the second ring.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000))
        assertEquals(6, am.getStreamVolume(AudioManager.STREAM_NOTIFICATION))
    }

    private fun signedIn() {
        Park.signIn("13800000001")
        // With BASE_URL set by signIn, WEB_URL becomes the park's front address followed by #/,
        // which the expected page urls below begin with.
        ApiConfig.WEB_URL = ApiConfig.BASE_URL + "#/" // as the login screen sets it
    }

    private fun opening(fields: String) =
            push("NOTIFICATION_OPENED", """{"userMobile":"13800000001","channelId":1,$fields}""")

    @Test
    fun anOpenedNotificationOpensThePageItsExtraNames() {
        signedIn()
        // The query the tests expect the app to add to work-order, workflow and contract pages,
        // built from the stored token, phone and park.
        val auth = "parkToken=${SharedPref.newInstance().token}&platform=Android&phone=13800000001&parkId=1"

        opening(""""workOrder":"orderDetail"""")
        opened("/webView/webActivity").let {
            // workOrder: WEB_URL plus the page name, then ? and the auth query, opened with state
            // 0.
            assertEquals("http://park1.example/#/orderDetail?$auth", it.getString("url"))
            assertEquals(0, it.getInt("state"))
        }

        opening(""""Assessment":"1"""")
        opened("/needLogin/assessDailyRecord")

        opening(""""type":"checkAlarm","Message":"alarmDetail?id=3"""")
        opened("/webView/webActivity").let {
            // checkAlarm: the Message path is appended to WEB_URL as is, with no auth query, and
            // state is 1.
            assertEquals("http://park1.example/#/alarmDetail?id=3", it.getString("url"))
            assertEquals(1, it.getInt("state"))
        }

        opening(""""type":"internalWorkflow","Message":"workflow/7"""")
        // A Message with no ? gets the auth query after a ?; for contractDetails below, Message
        // already has ?id=9, so the auth query follows an &.
        assertEquals("http://park1.example/#/workflow/7?$auth", opened("/webView/webActivity").getString("url"))

        opening(""""type":"contractDetails","Message":"contract?id=9"""")
        assertEquals("http://park1.example/#/contract?id=9&$auth", opened("/webView/webActivity").getString("url"))

        opening(""""Message":"你有一条新消息"""")
        // A Message that is plain text rather than a page opens the message list.
        opened("/needLogin/myMsg")
    }

    @Test
    fun nothingOpensWithoutASessionOrForAnotherUserOrPark() {
        // Before signIn there is no session, so this opening must open nothing.
        opening(""""Assessment":"1"""")
        signedIn()
        // This broadcast is for another phone, the next one for another park channel, and the one
        // after it is only received, not opened.
        push("NOTIFICATION_OPENED", """{"userMobile":"13800000002","channelId":1,"Assessment":"1"}""")
        push("NOTIFICATION_OPENED", """{"userMobile":"13800000001","channelId":2,"Assessment":"1"}""")
        push("NOTIFICATION_RECEIVED", """{"userMobile":"13800000001","channelId":1,"Assessment":"1"}""")

        opening(""""workOrder":"orderDetail"""")
        // The first screen to open is this work order, which shows that none of the five
        // broadcasts before it opened anything.
        assertTrue(opened("/webView/webActivity").getString("url")!!.contains("orderDetail"))
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(LostRoutes.lost.isEmpty())
    }
}
