/*
 * Exercises company selection for park 7 from a plain caller activity. The list loads the park's
 * companies and the name filter narrows them. Tapping a row asks for confirmation in a dialog.
 * Cancelling dismisses the dialog and keeps the screen, while confirming finishes the screen with
 * RESULT_OK and the company's id and name as extras.
 */
package com.qs.modelmain.ui.activity.login

import android.app.Activity
import android.widget.TextView
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import kotlinx.android.synthetic.main.activity_company_choose.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class CompanyChooseActivityTest : AppTest() {

    @Test
    fun returnsTheConfirmedCompanyOfThisPark() {
        Park.signIn("13800000002")
        // A bare Activity is the caller handed to the router, so the chooser's result is set for
        // it.
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        ARouterCenter.goCompanyChooseActivity(caller, 7)
        val choose = startedActivity<CompanyChooseActivity>()
        Park.waitUntil("the park's companies") { choose.rv_list.names() == listOf("东湖示例科技有限公司") }

        choose.et_name.setText("软件")
        // 软件 matches no company name here, so the list empties; 科技 brings the one company back.
        Park.waitUntil("no company named so") { choose.rv_list.names().isEmpty() }
        choose.et_name.setText("科技")
        Park.waitUntil("the matching company") { choose.rv_list.names() == listOf("东湖示例科技有限公司") }

        choose.rv_list.rows()[0].performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("是否确认选择企业为东湖示例科技有限公司？", dialog.findViewById<TextView>(R.id.tv_msg).text.toString())
        // Cancel only closes the dialog; the row can be tapped again.
        dialog.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(choose.isFinishing)

        choose.rv_list.rows()[0].performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_sure).performClick()
        assertTrue(choose.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(choose).resultCode)
        // The -1 default makes a missing companyId fail instead of passing silently.
        assertEquals(1, shadowOf(choose).resultIntent.getIntExtra("companyId", -1))
        assertEquals("东湖示例科技有限公司", shadowOf(choose).resultIntent.getStringExtra("companyName"))
    }
}
