/*
 * Drives the search screen against the test server: the history it shows on opening, deleting a
 * history row, paged results with the query highlighted, opening a result, and scoping by park.
 * search types into the field and clicks the search button, which switches the screen from history
 * to results. history reads the stored records straight from the API, so the screen's state can be
 * checked against the server's. Every test signs in first, since the history shown belongs to the
 * signed-in user.
 */
package com.qs.modelmain.ui.activity.main

import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qs.modelmain.R
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.activity.row
import com.qs.modelmain.ui.activity.rows
import com.qs.modelmain.ui.activity.tap
import com.syrira.shenhai.mvpbase.model.bean.SearchBean
import com.syrira.shenhai.mvpbase.model.http.HttpModule
import kotlinx.android.synthetic.main.activity_search.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class SearchActivityTest : AppTest() {

    private fun openSearch(): SearchActivity = open(ARouter.getInstance().build("/main/search"))

    private fun SearchActivity.search(text: String) {
        et_search.setText(text)
        tv_search.performClick()
    }

    /** The signed-in user's history as the server keeps it, newest first. */
    private fun history(): List<String> =
            HttpModule.getInstance().api.getSearchList("", 1, 10).blockingFirst().data!!.list.map { it.searchRecordName }

    @Test
    fun showsHistoryDeletesARowAndPagesThroughResults() {
        Park.signIn("13800000001")
        val screen = openSearch()
        // Two history rows are expected on opening, in the server's newest-first order.
        assertEquals(listOf("人才补贴政策", "园区人才公寓开放申请"), screen.rv_history.rows<SearchBean>(2).map { it.searchRecordName })

        // The tap goes to the row's delete icon; the next two lines check that both the list and
        // the server's record lost that row.
        screen.rv_history.tap(0, R.id.iv_delete)
        assertEquals(listOf("园区人才公寓开放申请"), screen.rv_history.rows<SearchBean>(1).map { it.searchRecordName })
        assertEquals(listOf("园区人才公寓开放申请"), history())

        screen.search("园区")
        // At least ten rows marks the first page as loaded; the paging check below builds on that
        // page size.
        Park.waitUntil("the first page") { (screen.rv_result.adapter as BaseQuickAdapter<*, *>).data.size >= 10 }
        assertEquals(View.VISIBLE, screen.rv_result.visibility)
        assertEquals(View.GONE, screen.rv_history.visibility)
        val title = screen.rv_result.row(0).findViewById<TextView>(R.id.tv_title).text as Spanned
        // single() fails if the title carries more than one coloured span, so exactly one match is
        // marked in this row's title.
        val mark = title.getSpans(0, title.length, ForegroundColorSpan::class.java).single()
        assertEquals("园区", title.subSequence(title.getSpanStart(mark), title.getSpanEnd(mark)).toString())

        // The last row asks for page 2, which holds the one result left.
        screen.rv_result.row(9)
        // Eleven rows is page one's ten plus the one result on page two; a set size of 11 shows
        // that no row was added twice.
        val all = screen.rv_result.rows<SearchBean>(11)
        assertEquals(11, all.map { it.searchRecordName }.toSet().size)
        assertTrue(all.all { it.searchRecordName.contains("园区") })
    }

    @Test
    fun aTappedResultGoesFirstInHistoryOnce() {
        Park.signIn("13800000001")
        val screen = openSearch()
        screen.search("人才")
        val results = screen.rv_result.rows<SearchBean>(3)
        // The results come in the server's order, which differs from the history order seen on
        // opening.
        assertEquals(listOf("园区人才公寓开放申请", "人才补贴政策", "园区人才落户办法"), results.map { it.searchRecordName })

        screen.rv_result.tap(0) // a news record opens the news detail
        // The news id is passed as a String extra, while the policy below passes its id as a Long.
        assertEquals("12", startedActivity<NewsDetailActivity>().intent.getStringExtra("id"))
        // Opening a result records it on the server; this one was already in history, so it moves
        // to the front and the list stays at two entries.
        assertEquals(listOf("园区人才公寓开放申请", "人才补贴政策"), history())

        screen.rv_result.tap(2) // a policy opens the policy detail
        val policy = startedActivity<BusinessDetailActivity>().intent
        assertEquals(44L, policy.getLongExtra("id", 0))
        assertTrue(policy.getStringExtra("url")!!.endsWith("&parkId=1&policyId=44"))
        // A result not yet in history is added at the front, growing the list to three, and a
        // freshly opened screen shows that same order.
        assertEquals("园区人才落户办法", history().first())
        assertEquals(listOf("园区人才落户办法", "园区人才公寓开放申请", "人才补贴政策"), openSearch().rv_history.rows<SearchBean>(3).map { it.searchRecordName })
    }

    @Test
    fun aResultRemovedAfterTheSearchOpensNothingAndTheServerSaysWhy() {
        Park.signIn("13800000001")
        val screen = openSearch()
        screen.search("人才")
        screen.rv_result.rows<SearchBean>(3)
        // The news record behind row 0 is removed on the server after the results are shown, so
        // the screen holds a row whose content no longer exists.
        Park.server.table("news").remove(Park.server.table("news").first { it.asJsonObject["informationPublishId"].asInt == 12 })
        screen.rv_result.tap(0)
        Park.waitUntil("the refusal") { lastToast() == "内容不存在" }
        // No intent is queued, so the refused tap starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun searchFindsOnlyThisParksContentAndItsUsersHistory() {
        // Park 2 changes both the history shown and what the search can find.
        Park.signIn("13800000001", park = 2)
        val screen = openSearch()
        assertEquals(listOf("西溪软件园新楼启用"), screen.rv_history.rows<SearchBean>(1).map { it.searchRecordName })
        screen.search("园区")
        Park.waitUntil("the results") { screen.rv_result.visibility == View.VISIBLE }
        // The results view turns visible even when nothing matches, so the wait uses visibility
        // rather than a row count.
        assertEquals(0, (screen.rv_result.adapter as BaseQuickAdapter<*, *>).data.size)
    }
}
