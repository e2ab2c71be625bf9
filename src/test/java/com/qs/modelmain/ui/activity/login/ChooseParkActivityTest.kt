/*
 * Drives the park chooser along three paths: from the login screen's choose row, by route with a
 * current park name, and after this device has logged in to parks. The lists fill from
 * asynchronous answers, so every check polls with Park.waitUntil and reads rows through the rows()
 * and names() helpers. Tapping a search result finishes the chooser and writes the park's address
 * and channel into ApiConfig and onto the login screen. loginFromThisDevice calls the API directly
 * to give the device usual-park records before the chooser opens.
 */
package com.qs.modelmain.ui.activity.login

import android.view.View
import android.widget.TextView
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.util.Installation
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import kotlinx.android.synthetic.main.activity_choose_park.*
import kotlinx.android.synthetic.main.activity_login.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class ChooseParkActivityTest : AppTest() {

    /** This device logs in to the park, as the login screen would, so the park joins its records. */
    private fun loginFromThisDevice(phone: String, park: Long) {
        val front = "http://park$park.example/"
        ApiConfig.BASE_URL = front
        HttpModule.getInstance().resetUrl()
        // The api is fetched only after BASE_URL is set and resetUrl is called, so the calls below
        // go to this park.
        val api = HttpModule.getInstance().api
        api.sendCode(front + "api/user/sendCode", phone, park).blockingFirst()
        // The code is read back from the server's last code for this phone, and Installation
        // supplies this device's id for the login.
        api.login(phone, Park.server.lastCode(phone), Installation.id(RuntimeEnvironment.getApplication())).blockingFirst()
    }

    private fun openChoosePark(name: String): ChooseParkActivity {
        ARouterCenter.goParkChooseActivity(name)
        return startedActivity()
    }

    @Test
    fun aParkFoundByNameBecomesTheLoginScreensPark() {
        val login = openLogin()
        login.layout_choose.performClick()
        val choose = startedActivity<ChooseParkActivity>()
        // Before any search, the list shows the recommended parks in this order under the
        // discovery header.
        Park.waitUntil("the recommended parks") { choose.rv_list.names() == listOf("东湖科技园", "西溪软件园") }
        assertEquals("搜索发现", choose.tv_head.text.toString())

        choose.et_search.setText("北岸")
        // An unmatched search leaves a single child, the empty row; it has no tv_name, so names()
        // is empty.
        Park.waitUntil("the empty search") { choose.rv_list.names().isEmpty() && choose.rv_list.childCount == 1 }
        // The empty row quotes the search term back to the user.
        assertEquals("暂无关于“北岸”的园区信息。\n", choose.rv_list.rows()[0].findViewById<TextView>(R.id.tv_empty).text.toString())

        choose.et_search.setText("西溪")
        Park.waitUntil("the search result") { choose.rv_list.names() == listOf("西溪软件园") }
        assertEquals(View.GONE, choose.tv_head.visibility)
        choose.rv_list.rows()[0].performClick()

        assertTrue(choose.isFinishing)
        assertEquals("西溪软件园", login.tv_channel.text.toString())
        // Choosing park 2 repoints the app's base address and channel at that park.
        assertEquals("http://park2.example/", ApiConfig.BASE_URL)
        assertEquals(2L, ApiConfig.CHANNEL_ID)
    }

    @Test
    fun openedWithTheCurrentParkItShowsItAsChosen() {
        val choose = openChoosePark("东湖科技园")
        // Opened with a current park, the list holds only that park, the header says it is chosen,
        // and the clear icon is shown.
        Park.waitUntil("the chosen park") { choose.rv_list.names() == listOf("东湖科技园") }
        assertEquals("已选择东湖科技园", choose.tv_head.text.toString())
        assertEquals(View.VISIBLE, choose.iv_clear.visibility)
    }

    @Test
    fun theDevicesUsualParksCanBeDeleted() {
        loginFromThisDevice("13800000001", 1)
        // Logging in to park 1 and then park 2 yields usual parks listed 西溪软件园 before 东湖科技园, the
        // later login first.
        loginFromThisDevice("13800000001", 2)
        val login = openLogin()
        login.layout_choose.performClick()
        val choose = startedActivity<ChooseParkActivity>()
        Park.waitUntil("the usual parks") { choose.rv_record.names() == listOf("西溪软件园", "东湖科技园") }
        assertEquals("常用园区", choose.tv_head.text.toString())
        // While usual parks exist, the recommendation list is hidden.
        assertEquals(View.GONE, choose.rv_list.visibility)

        // Deleting the first row removes the park 2 record; names() sees the row gone only because
        // rows() ends the remove animation.
        choose.rv_record.rows()[0].findViewById<View>(R.id.iv_delete).performClick()
        Park.waitUntil("the row to go") { choose.rv_record.names() == listOf("东湖科技园") }

        choose.iv_back.performClick()
        // Reopening the chooser reloads the usual parks, showing that the delete was kept and not
        // only dropped from the adapter.
        login.layout_choose.performClick()
        val again = startedActivity<ChooseParkActivity>()
        Park.waitUntil("the usual parks, reloaded") { again.rv_record.names() == listOf("东湖科技园") }
    }
}
