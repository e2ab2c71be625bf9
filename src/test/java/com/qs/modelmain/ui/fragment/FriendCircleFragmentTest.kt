/*
 * Checks the circle tab of the main screen: it pages the park's posts five at a time, loads the
 * next page once the fifth post is shown, and routes a tapped post to /main/circleDetail.
 * RouteLog.install runs first so the route gets recorded.
 */
package com.qs.modelmain.ui.fragment

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.qs.modelmain.R
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import com.qs.modelmain.ui.activity.main.RouteLog
import com.qs.modelmain.ui.activity.main.openMain
import com.qs.modelmain.ui.activity.main.settle
import com.qs.modelmain.ui.activity.main.tab
import com.qs.modelmain.ui.activity.main.tap
import org.junit.Assert.assertEquals
import org.junit.Test

class FriendCircleFragmentTest : AppTest() {

    @Test
    fun pagesThroughTheParksPostsNewestFirstAndOpensOne() {
        RouteLog.install()
        Park.signIn("13800000001")
        val list = openMain().tab<FriendCircleFragment>(2).view!!.findViewById<RecyclerView>(R.id.rv_list)

        // Five a page: the second page comes when the list's end is shown.
        Park.waitUntil("the first page") { list.adapter!!.itemCount == 5 }
        list.scrollToPosition(4)
        // settle() runs on each poll so pending work is processed; six rows means the second page
        // held a single post.
        Park.waitUntil("the second page") { settle(); list.adapter!!.itemCount == 6 }
        list.scrollToPosition(5)
        list.tap(5)
        assertEquals("/main/circleDetail", RouteLog.paths.last())
        val oldest = list.findViewHolderForAdapterPosition(5)!!.itemView.findViewById<TextView>(R.id.tv_content)
        assertEquals("今天园区的樱花开了", oldest.text.toString())
    }
}
