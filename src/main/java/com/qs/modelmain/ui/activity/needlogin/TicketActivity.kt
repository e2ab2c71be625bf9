/*
 * Shows tickets in tabs supplied by TicketFragAdapter, with the tab strip bound to the pager.
 */
package com.qs.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.ui.adapter.TicketFragAdapter
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import kotlinx.android.synthetic.main.activity_tab_pager.*

/**
 * 我的门票：未使用、已使用、已过期
 */
@Route(path = "/needLogin/ticket")
class TicketActivity : SimpleActivity() {

    override fun getLayoutId(): Int = R.layout.activity_tab_pager

    override fun initData() {
        tv_title.text = "园区门票"
        iv_back.setOnClickListener { finish() }
        view_pager.adapter = TicketFragAdapter(supportFragmentManager)
        // Keeps pages up to two away from the current one alive, so moving among three tabs does
        // not rebuild them.
        view_pager.offscreenPageLimit = 2
        tabLayout.setupWithViewPager(view_pager)
    }
}
