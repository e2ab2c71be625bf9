/*
 * Opens the services tab (index 1) and checks the rows built from the park server's service table
 * and the route each tap takes. openServices waits until the adapter has rows, because the list is
 * filled by an asynchronous load. Each tap is checked by the last path in RouteLog. Two tests
 * change stored preferences after the load, user info in one and the archives URL in the other, to
 * reach the branches guarded by them.
 */
package com.qs.modelmain.ui.fragment

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.google.gson.JsonParser
import com.qs.modelmain.R
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.activity.main.RouteLog
import com.qs.modelmain.ui.activity.main.openMain
import com.qs.modelmain.ui.activity.main.tab
import com.qs.modelmain.ui.activity.main.tap
import com.syrira.shenhai.mvpbase.utils.SharedPref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test

class ServiceFragmentTest : AppTest() {

    @Before
    fun logRoutes() = RouteLog.install()

    /**
     * Looks up rv_company in the fragment's view; view!! throws if the fragment has no view yet.
     */
    private fun ServiceFragment.services() = view!!.findViewById<RecyclerView>(R.id.rv_company)

    private fun openServices(): ServiceFragment {
        val services = openMain().tab<ServiceFragment>(1)
        Park.waitUntil("the services") { services.services().adapter!!.itemCount > 0 }
        return services
    }

    @Test
    fun showsTheCompanysThenTheParksServicesAndOpensEach() {
        Park.signIn("13800000001")
        val list = openServices().services()
        // Position 3 having a holder means the first four rows are laid out, so their names can be
        // read.
        Park.waitUntil("the rows") { list.findViewHolderForAdapterPosition(3) != null }
        val names = (0 until 4).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString() }
        assertEquals(listOf("考核", "服务中心", "工单处理", "在线客服"), names)

        list.tap(0) // 考核: the assessment pages
        assertEquals("/webView/webActivity", RouteLog.paths.last())
        list.tap(1)
        assertEquals("/needLogin/propertyServiceCenter", RouteLog.paths.last())
        list.tap(2) // 工单处理: the server tells which side of the work orders the user handles
        // This route is taken only after a server reply, so it is waited for instead of asserted
        // at once.
        Park.waitUntil("the work-order route") { RouteLog.paths.last() == "/needLogin/orderHandle1" }
        list.tap(3) // a custom service (type 5) of the park's web app
        assertEquals("/webView/customService", RouteLog.paths.last())
    }

    @Test
    fun doorAndVisitorTilesDoNothingUntilTheUserIsStored() {
        Park.signIn("13800000001")
        // Two company services are added to the server table before the tab loads; the taps below
        // expect them at rows 1 and 2.
        for ((id, name) in listOf(57 to "智慧门禁", 58 to "访客管理")) {
            Park.server.table("services").add(JsonParser.parseString("""{"serviceId": $id, "channelId": 1, "group": "company",
                "serviceName": "$name", "serviceType": 1, "serviceState": 1, "isUrl": 0, "serviceUrl": ""}"""))
        }
        val list = openServices().services()
        // The user info is stored by the load; it is waited for and then emptied, so both tiles
        // must route nowhere, and that is checked by the unchanged path count.
        Park.waitUntil("the stored user") { SharedPref.newInstance().userInfo.isNotEmpty() }
        SharedPref.newInstance().userInfo = ""
        val before = RouteLog.paths.size

        list.tap(1) // 智慧门禁
        list.tap(2) // 访客管理
        assertEquals(before, RouteLog.paths.size)
    }

    @Test
    fun assessmentWithoutAnArchivesServerLogsInAgain() {
        Park.signIn("13800000001")
        val services = openServices()
        // Emptied after the load. Tapping the assessment row then sends the user to login, clears
        // the token and finishes the activity.
        SharedPref.newInstance().archivesUrl = ""

        services.services().tap(0)

        assertEquals("/login/login", RouteLog.paths.last())
        assertEquals("", SharedPref.newInstance().token)
        assertTrue(services.activity!!.isFinishing)
    }
}
