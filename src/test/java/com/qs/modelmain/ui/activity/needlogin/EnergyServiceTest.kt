/*
 * Drives the order, monthly-bill, recharge, pricing-rule and recharge-record screens against the
 * stub server behind Park, always signing in first and opening each screen by its ARouter path.
 * Each test waits for the screen's data to arrive and then reads rendered list rows through the
 * RecyclerView helpers. Clicks that start another screen are followed by startedActivity, which
 * hands back that new activity for its own asserts. The orders, bills, meters and records the
 * asserts expect come from the server's tables for the signed-in user, plus the ten orders one
 * test adds.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.JsonObject
import com.qs.modelmain.R
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlinx.android.synthetic.main.activity_everymonth_bill.rv_list as billList
import kotlinx.android.synthetic.main.activity_monthnill_detaile.balance_data_tv
import kotlinx.android.synthetic.main.activity_monthnill_detaile.detail_title_tv
import kotlinx.android.synthetic.main.activity_monthnill_detaile.elec_bill_rv
import kotlinx.android.synthetic.main.activity_monthnill_detaile.total_elec_money
import kotlinx.android.synthetic.main.activity_monthnill_detaile.total_elec_num
import kotlinx.android.synthetic.main.activity_monthnill_detaile.water_bill_rv
import kotlinx.android.synthetic.main.activity_monthnill_detaile.water_total_money
import kotlinx.android.synthetic.main.activity_monthnill_detaile.water_total_num
import kotlinx.android.synthetic.main.activity_property_service_center.rv_list as orderList
import kotlinx.android.synthetic.main.activity_recharge_center.company_name_tv
import kotlinx.android.synthetic.main.activity_recharge_center.park_name_tv
import kotlinx.android.synthetic.main.activity_recharge_center.recharge_record_tv
import kotlinx.android.synthetic.main.activity_recharge_center.rv_list as meterList
import kotlinx.android.synthetic.main.activity_recharge_record.dianfei_recharge_record
import kotlinx.android.synthetic.main.activity_recharge_record.rv_list as recordList
import kotlinx.android.synthetic.main.activity_recharge_record.v_1
import kotlinx.android.synthetic.main.activity_recharge_record.v_2
import kotlinx.android.synthetic.main.activity_water_recharge.balance_num_tv
import kotlinx.android.synthetic.main.activity_water_recharge.electric_recharge_btn
import kotlinx.android.synthetic.main.activity_water_recharge.equipment_name_tv
import kotlinx.android.synthetic.main.activity_water_recharge.feilv_show_tv
import kotlinx.android.synthetic.main.activity_water_recharge.now_balance_text
import kotlinx.android.synthetic.main.activity_water_recharge.reality_pay_money
import kotlinx.android.synthetic.main.activity_water_recharge.recharge_money_edt
import kotlinx.android.synthetic.main.activity_water_recharge.tv_title

class EnergyServiceTest : AppTest() {

    /**
     * Reads the adapter's backing list, so it counts every loaded item, not only those laid out; a
     * list driven by any adapter other than BaseQuickAdapter fails the cast.
     */
    private val RecyclerView.items: List<*> get() = (adapter as BaseQuickAdapter<*, *>).data

    /** Row position of the list, scrolled to and laid out as the screen shows it. */
    private fun RecyclerView.row(position: Int): View {
        // A RecyclerView binds view holders only for positions it has laid out, so
        // findViewHolderForAdapterPosition stays null for an off-screen row until the scroll has
        // been laid out; hence the scroll first and the wait after it.
        scrollToPosition(position)
        Park.waitUntil("row $position") { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Text of the TextView with the given id inside that row; an id the row does not hold ends in
     * a NullPointerException rather than an empty string.
     */
    private fun RecyclerView.text(position: Int, id: Int): String = row(position).findViewById<TextView>(id).text.toString()

    @Test
    fun serviceCentrePagesTheUsersOrdersAndOpensTheirRoutes() {
        Park.signIn("13800000001")
        val orders = Park.server.table("serviceOrders")
        // Ten orders with ids 10 to 19 for user 1, each created one millisecond after the last, so
        // order 19 is the newest and is expected in row 0; status 2 must show as 处理中.
        for (i in 10..19) orders.add(JsonObject().apply {
            addProperty("osId", i); addProperty("channelId", 1); addProperty("userId", 1); addProperty("osStatus", 2)
            addProperty("osTypeName", "维修$i"); addProperty("osDescription", "第${i}单"); addProperty("osCreateTime", 1720000000000L + i)
        })
        val screen: PropertyServiceCenterActivity = open(ARouter.getInstance().build("/needLogin/propertyServiceCenter"))
        // Ten items means exactly one page has loaded, although the table holds more orders for
        // this user.
        Park.waitUntil("the first page") { screen.orderList.items.size == 10 }
        assertEquals("维修19", screen.orderList.text(0, R.id.tv_name))
        assertEquals("处理中", screen.orderList.text(0, R.id.tv_state))

        // Reaching the last row of the first page loads the next; 12 items means two more of this
        // user's orders follow the ten added above, and the last of them is already 已完成.
        screen.orderList.scrollToPosition(9)
        Park.waitUntil("the second page") { screen.orderList.items.size == 12 }
        assertEquals("已完成", screen.orderList.text(11, R.id.tv_state))
        assertEquals("A栋1层卫生间水龙头漏水", screen.orderList.text(11, R.id.tv_des))

        ARouter.openDebug() // a missing route is then told in a toast
        // Both the row and its tv_comment button navigate by route; the toast proves which path
        // each one asked for, and lastToast()!! fails the test outright if nothing was shown.
        screen.orderList.row(0).performClick()
        assertTrue(lastToast()!!.contains("/needLogin/orderServiceDetail"))
        screen.orderList.row(0).findViewById<View>(R.id.tv_comment).performClick()
        assertTrue(lastToast()!!.contains("/needLogin/orderServiceComment"))
    }

    @Test
    fun serviceCentreShowsTheEmptyViewToAUserWithoutOrders() {
        // Park 2's user has no orders, so the adapter falls back to its empty view.
        Park.signIn("13800000001", park = 2)
        val screen: PropertyServiceCenterActivity = open(ARouter.getInstance().build("/needLogin/propertyServiceCenter"))
        // The empty view is found as a child of the RecyclerView itself, and the wait ends once it
        // has been added.
        Park.waitUntil("the empty view") { screen.orderList.findViewById<TextView>(R.id.tv_empty) != null }
        assertEquals("您暂未发起物业服务申请，可以点击下方按钮发起申请",
            screen.orderList.findViewById<TextView>(R.id.tv_empty).text.toString())
    }

    @Test
    fun monthlyBillsListTheMonthsAndOpenTheDetail() {
        Park.signIn("13800000001")
        val bills: REveryMothBillActivity = open(ARouter.getInstance().build("/needLogin/rEveryMothBill"))
        // Two bills, May before April; the list shows amounts with one decimal (135.0元), while the
        // detail below shows two.
        Park.waitUntil("the bills") { bills.billList.items.size == 2 }
        assertEquals("2024年05月水电账单", bills.billList.text(0, R.id.bill_title_tv))
        assertEquals("135.0元", bills.billList.text(0, R.id.bill_money_tv))
        assertEquals("2024年04月水电账单", bills.billList.text(1, R.id.bill_title_tv))

        // Row 1 is April, so the detail must show April's figures.
        bills.billList.row(1).performClick()
        val detail = startedActivity<RMonthBillDetailActivity>()
        Park.waitUntil("the detail") { detail.balance_data_tv.text.isNotEmpty() }
        // The balance is the sum of both parts: 54.00 for water plus 200.00 for electricity gives
        // 254.00.
        assertEquals("254.00", detail.balance_data_tv.text.toString())
        assertEquals("2024年04月水电账单", detail.detail_title_tv.text.toString())
        assertEquals("54.00元", detail.water_total_money.text.toString())
        assertEquals("用水量12m³", detail.water_total_num.text.toString())
        assertEquals("200.00元", detail.total_elec_money.text.toString())
        assertEquals("用电量300kW·h", detail.total_elec_num.text.toString())
        assertEquals("A栋1层水表", detail.water_bill_rv.text(0, R.id.equipment_name_text))
        assertEquals("用电量：300kW·h", detail.elec_bill_rv.text(0, R.id.use_water_electric_num))
        assertEquals("200.00元", detail.elec_bill_rv.text(0, R.id.use_money))
    }

    @Test
    fun rechargeCentreListsTheCompanysMetersAndOpensRechargeRuleAndRecords() {
        Park.signIn("13800000001")
        val centre: RechargeCenterActivity = open(ARouter.getInstance().build("/needLogin/rechargeCenter"))
        // Two meters of the signed-in user's company: row 0 is the water meter, row 1 the electric
        // meter, with a balance of 120.0.
        Park.waitUntil("the meters") { centre.meterList.items.size == 2 }
        assertEquals("东湖示例科技有限公司", centre.company_name_tv.text.toString())
        assertEquals("东湖科技园", centre.park_name_tv.text.toString())
        assertEquals("A栋1层水表", centre.meterList.text(0, R.id.item_shuibian_name))
        assertEquals("120.0", centre.meterList.text(1, R.id.balance_show_tv))

        // The same recharge screen serves both kinds of meter; opened from the electric meter, it
        // must title itself 电费充值.
        centre.meterList.row(1).findViewById<View>(R.id.recharge_btn_tv).performClick()
        val recharge = startedActivity<RWaterRechargeActivity>()
        Park.waitUntil("the electric meter") { recharge.equipment_name_tv.text.isNotEmpty() }
        assertEquals("电费充值", recharge.tv_title.text.toString())
        assertEquals("A栋1层电表", recharge.equipment_name_tv.text.toString())

        centre.meterList.row(0).findViewById<View>(R.id.shoufei_rule_btn).performClick()
        val rule = startedActivity<RHydroelectricityRuleActivity>()
        // The rule screen gets the meter as the int extra eqId; the default 0 would show if the
        // extra were missing.
        assertEquals(101, rule.intent.getIntExtra("eqId", 0))

        centre.recharge_record_tv.performClick()
        startedActivity<RechargeRecordActivity>()
    }

    @Test
    fun waterRechargePlacesAnUnpaidOrderForTheAmountTyped() {
        Park.signIn("13800000001")
        // Meter 101 is the water meter, with a balance of 58.5 and a fee of 0.6%.
        val screen: RWaterRechargeActivity = open(ARouter.getInstance().build("/needLogin/rWaterRecharge").withInt("eqId", 101))
        Park.waitUntil("the meter") { screen.feilv_show_tv.text.isNotEmpty() }
        assertEquals("水费充值", screen.tv_title.text.toString())
        assertEquals("当前余量", screen.now_balance_text.text.toString())
        assertEquals("58.5 元", screen.balance_num_tv.text.toString())
        assertEquals("0.6%", screen.feilv_show_tv.text.toString())

        screen.recharge_money_edt.setText("100")
        // The amount payable follows the typed amount without a click: 100 less 0.6% of 100 gives
        // 99.4.
        assertEquals("99.4元", screen.reality_pay_money.text.toString())
        screen.electric_recharge_btn.performClick()
        val orders = Park.server.table("energyOrders")
        // The click creates exactly one order on the server; its price is kept as the string "100"
        // and it stays unpaid.
        Park.waitUntil("the order") { orders.size() == 1 }
        val order = orders[0].asJsonObject
        assertEquals("100", order["price"].asString)
        assertEquals(101, order["eqId"].asInt)
        assertEquals(false, order["paid"].asBoolean)
        // The static wxAppId taking the stub's id shows that the WeChat payment request was built
        // from the server's answer.
        Park.waitUntil("the WeChat pay request") { RWaterRechargeActivity.wxAppId == "wxstubappid" }
        // no WeChat app answers, so no recharge is recorded
        val records: RechargeRecordActivity = open(ARouter.getInstance().build("/needLogin/rechargeRecord"))
        // Still two records, the same count the record test reads, so the unpaid order added none.
        Park.waitUntil("the records") { records.recordList.items.size == 2 }
    }

    @Test
    fun aRechargeWithoutAnAmountIsRefused() {
        Park.signIn("13800000001")
        val screen: RWaterRechargeActivity = open(ARouter.getInstance().build("/needLogin/rWaterRecharge").withInt("eqId", 102))
        Park.waitUntil("the meter") { screen.feilv_show_tv.text.isNotEmpty() }
        // Meter 102 shows its fee in per mille where meter 101 shows per cent.
        assertEquals("5.0‰", screen.feilv_show_tv.text.toString())
        screen.electric_recharge_btn.performClick()
        Park.waitUntil("the refusal") { lastToast() != null }
        assertEquals("请输入正确的充值金额", lastToast())
        // The refusal happens before any request, so the orders table stays empty.
        assertEquals(0, Park.server.table("energyOrders").size())
    }

    @Test
    fun rechargeRecordsShowEachTabsMetersNewestFirst() {
        Park.signIn("13800000001")
        val screen: RechargeRecordActivity = open(ARouter.getInstance().build("/needLogin/rechargeRecord"))
        // The water tab is the one shown on opening, and its two records are read in displayed
        // order.
        Park.waitUntil("the water records") { screen.recordList.items.size == 2 }
        assertEquals("+30.0元", screen.recordList.text(0, R.id.recharge_money))
        assertEquals("+50.0元", screen.recordList.text(1, R.id.recharge_money))

        // Switching to the electricity tab reloads the list with that tab's single record.
        screen.dianfei_recharge_record.performClick()
        Park.waitUntil("the electricity records") { screen.recordList.items.size == 1 }
        assertEquals("A栋1层电表", screen.recordList.text(0, R.id.recharge_equipment_name))
        assertEquals("+100.0元", screen.recordList.text(0, R.id.recharge_money))
        // The two underline views mark the selected tab: v_2 is shown under electricity and v_1
        // hidden.
        assertEquals(View.VISIBLE, screen.v_2.visibility)
        assertEquals(View.INVISIBLE, screen.v_1.visibility)
    }
}
