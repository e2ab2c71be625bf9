package com.qs.modelmain.testsupport

import android.os.Looper
import com.qs.stub.ParkServer
import com.syrira.shenhai.mvpbase.App
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** The stub park servers for the tests: one per test JVM, every http:// request of the app routed to it. */
object Park {
    val server: ParkServer by lazy { ParkServer.start().also { ParkServer.routeJvmThroughProxy(it.port()) } }

    /** Fresh seeded server state and the app pointed at the user centre, as on a first start. */
    fun reset() {
        server.reset()
        // Each Robolectric sandbox has its own server, but the proxy setting is the JVM's.
        ParkServer.routeJvmThroughProxy(server.port())
        ApiConfig.BASE_URL = SharedPref.newInstance().baseUrl
        HttpModule.getInstance().resetUrl()
    }

    /**
     * A user logged in to park 1 or 2 through the app's own Api, the session stored as the login
     * screen stores it.
     */
    fun signIn(phone: String, park: Int = 1) {
        val front = "http://park$park.example/"
        ApiConfig.BASE_URL = front
        ApiConfig.WEB_URL = front + "#/"
        ApiConfig.CHANNEL_ID = park.toLong()
        HttpModule.getInstance().resetUrl()
        val api = HttpModule.getInstance().api
        api.sendCode(front + "api/user/sendCode", phone, park.toLong()).blockingFirst()
        val login = api.login(phone, server.lastCode(phone), "test-device").blockingFirst().data!!
        SharedPref.newInstance().apply {
            token = login.userToken
            this.phone = phone
            userConfirmState = login.userConfirmState
            baseUrl = front
            channelId = park.toLong()
            mortarUrl = "http://mortar.park$park.example/"
            companyUrl = "http://company.park$park.example/"
            archivesUrl = "http://archives.park$park.example/"
        }
    }

    /** Runs the main looper until cond holds: requests answer on io threads and post back to it. */
    fun waitUntil(what: String, timeoutMs: Long = 10_000, cond: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMs
        while (!cond() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out waiting for $what", cond())
    }
}
