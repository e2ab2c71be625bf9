/*
 * Opens the pricing-rule screen for a device id and checks how it renders a fixed-price water
 * meter and a three-tier electric meter. It also checks that an unknown id, or the id of another
 * park's device, brings up the server's message as a toast while the screen's fields stay empty.
 */
package com.qs.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.launcher.ARouter
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import kotlinx.android.synthetic.main.hydroelectricity_rule_center.*
import org.junit.Assert.assertEquals
import org.junit.Test

class RHydroelectricityRuleActivityTest : AppTest() {

    private fun openRule(eqId: Int): RHydroelectricityRuleActivity =
        open(ARouter.getInstance().build("/needLogin/rRHydroelectricityRule").withInt("eqId", eqId))

    @Test
    fun showsFixedAndTieredRulesOfEachDevice() {
        Park.signIn("13800000001")

        val water = openRule(101)
        // The device name is filled only once the rule has arrived, so its text marks the end of
        // loading.
        Park.waitUntil("the water meter's rule") { water.equipment_name.text.isNotEmpty() }
        assertEquals("A栋1层水表", water.equipment_name.text.toString())
        assertEquals("58.5", water.balance_data_tv.text.toString())
        assertEquals("固定价格", water.price_type_tv.text.toString())
        assertEquals("4.5", water.sigle_price_tv.text.toString())

        val power = openRule(102)
        Park.waitUntil("the power meter's rule") { power.equipment_name.text.isNotEmpty() }
        assertEquals("A栋1层电表", power.equipment_name.text.toString())
        assertEquals("阶梯价格", power.price_type_tv.text.toString())
        // Three tiers: 0.6 at first, 0.8 from 200.0, and 1.1 from 400.0.
        assertEquals("0.6", power.thefirst_price_tv.text.toString())
        assertEquals("200.0", power.thesecond_start_price_tv.text.toString())
        assertEquals("0.8", power.thesecond_single_price_tv.text.toString())
        assertEquals("400.0", power.thethreed_start_price_tv.text.toString())
        assertEquals("1.1", power.thethreed_single_price_tv.text.toString())
    }

    @Test
    fun showsTheServersMessageForAnUnknownDevice() {
        Park.signIn("13800000001")
        val screen = openRule(999)
        Park.waitUntil("the error toast") { lastToast() != null }
        // The toast shows the server's message as it comes, and the name field is never filled.
        assertEquals("设备不存在：eqId=999", lastToast())
        assertEquals("", screen.equipment_name.text.toString())
    }

    @Test
    fun aDeviceOfAnotherParkIsUnknownToThisOne() {
        // Device 101 exists in park 1, yet a park-2 user gets the same not-found message as for an
        // unknown id.
        Park.signIn("13800000001", park = 2)
        openRule(101)
        Park.waitUntil("the error toast") { lastToast() != null }
        assertEquals("设备不存在：eqId=101", lastToast())
    }
}
