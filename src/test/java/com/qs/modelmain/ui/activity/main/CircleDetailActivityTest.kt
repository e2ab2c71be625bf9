/*
 * Signs in, opens circle post 61 through the router and waits for the post to arrive, then checks
 * its text, its author's name and that the like list holds two avatars.
 */
package com.qs.modelmain.ui.activity.main

import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import kotlinx.android.synthetic.main.activity_circle_detail.*
import org.junit.Assert.assertEquals
import org.junit.Test

class CircleDetailActivityTest : AppTest() {

    @Test
    fun showsThePostAndTheAvatarsOfItsLikes() {
        Park.signIn("13800000001")
        ARouterCenter.goCircleDetailActivity(61)
        val screen = startedActivity<CircleDetailActivity>()
        Park.waitUntil("the post") { screen.tv_content.text.isNotEmpty() }
        assertEquals("今天园区的樱花开了", screen.tv_content.text.toString())
        assertEquals("张三", screen.tv_name.text.toString())
        assertEquals(2, screen.rv_like.adapter!!.itemCount)
    }
}
