/*
 * Opens the enter-guide screen through its ARouter path as a signed-in user and checks that each
 * of its three tabs holds a page listing the guide categories of that tab. Each page fragment is
 * fetched from the pager adapter with instantiateItem, and the test runs frames until that
 * fragment's list has an adapter before reading its data.
 */
package com.qs.modelmain.ui.activity.main

import android.support.v4.app.Fragment
import android.support.v7.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.qs.modelmain.R
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.adapter.EnterGuideAdapter
import kotlinx.android.synthetic.main.activity_enter_guide.*
import org.junit.Assert.assertEquals
import org.junit.Test

class EnterGuideActivityTest : AppTest() {

    @Test
    fun eachTabListsTheGuidesOfItsType() {
        Park.signIn("13800000001")
        val screen = open<EnterGuideActivity>(ARouter.getInstance().build("/main/enterGuide"))
        // The tab count is part of the wait so that getTabAt(1) below is only read once the tab
        // exists; before that it would return null and the !! would throw.
        Park.waitUntil("the tabs") { frames(); screen.tabLayout.tabCount == 3 }
        assertEquals("商户入驻", screen.tabLayout.getTabAt(1)!!.text)

        val lists = (0..2).map { i ->
            val page = screen.view_pager.adapter!!.instantiateItem(screen.view_pager, i) as Fragment
            Park.waitUntil("the guides of tab $i") { frames(); page.view?.findViewById<RecyclerView>(R.id.rv_guide)?.adapter != null }
            (page.view!!.findViewById<RecyclerView>(R.id.rv_guide).adapter as EnterGuideAdapter).data.map { it.guideClassify }
        }
        // The three lists are compared in tab order, so a category in the wrong tab fails just as
        // a missing one does.
        assertEquals(listOf(listOf("入驻流程", "所需材料"), listOf("商户须知"), listOf("孵化器申请")), lists)
        assertEquals("所需材料", (screen.view_pager.adapter!!.instantiateItem(screen.view_pager, 0) as Fragment)
            .view!!.findViewById<RecyclerView>(R.id.rv_guide).row(1).text(R.id.tv_name))
    }
}
