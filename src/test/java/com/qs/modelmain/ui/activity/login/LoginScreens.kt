package com.qs.modelmain.ui.activity.login

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.qs.modelmain.R
import com.qs.modelmain.testsupport.AppTest
import com.qs.modelmain.testsupport.Park
import kotlinx.android.synthetic.main.activity_choose_park.*
import kotlinx.android.synthetic.main.activity_login.*

/** Helpers of the login-side tests. */

fun AppTest.openLogin(): LoginActivity = open(ARouter.getInstance().build("/login/login"))

/** The rows the list shows now (laid out like on a phone screen). */
fun RecyclerView.rows(): List<View> {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
    layout(0, 0, 1080, measuredHeight)
    // a deleted row stays a child while its remove animation runs
    itemAnimator?.endAnimations()
    return (0 until childCount).map { getChildAt(it) }
}

/** The text of each row's tv_name. */
fun RecyclerView.names(): List<String> =
    rows().mapNotNull { it.findViewById<TextView>(R.id.tv_name)?.text?.toString() }

/** On the login screen: opens the park screen, searches the park by name and taps it. */
fun AppTest.choosePark(login: LoginActivity, name: String) {
    login.layout_choose.performClick()
    val choose = startedActivity<ChooseParkActivity>()
    // the first list must be in before the search: the two answers may arrive in either order
    Park.waitUntil("the first list") { choose.rv_list.visibility == View.VISIBLE || choose.rv_record.visibility == View.VISIBLE }
    choose.et_search.setText(name)
    Park.waitUntil("$name in the search result") { choose.rv_list.names() == listOf(name) }
    choose.rv_list.rows()[0].performClick()
}
