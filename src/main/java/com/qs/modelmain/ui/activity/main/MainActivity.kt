/*
 * Hosts the main screen's four tabs in a ViewPager linked to a TabLayout, with each tab given a
 * custom view from the fragment adapter. It also shows the certification dialog that matches a
 * given state.
 */
package com.qs.modelmain.ui.activity.main

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.ui.adapter.FragAdapter
import com.qs.modelmain.util.FunctionUtils
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import kotlinx.android.synthetic.main.activity_main.*

/**
 * 主页：首页、服务、圈子、我的
 */
@Route(path = "/main/main")
class MainActivity : SimpleActivity() {

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun initData() {
        val adapter = FragAdapter(supportFragmentManager)
        // All four tabs stay created: the service and my tabs load in setUserVisibleHint, which
        // needs their presenters.
        view_pager.offscreenPageLimit = 3
        view_pager.adapter = adapter
        // setupWithViewPager creates the tabs from the adapter, so the custom views must be set
        // after it.
        tab_layout.setupWithViewPager(view_pager)
        for (i in 0 until adapter.count) {
            tab_layout.getTabAt(i)?.customView = adapter.getTabView(i, tab_layout, mContext)
        }
    }

    /**
     * 认证提示：审核中(2)、驳回(4)请等待审核，其余请先完善信息
     */
    fun showCheckDialog(state: Int) {
        // Only 2 and 4 get the waiting dialog; any other state, such as 1 or 3, falls to
        // showCheckDialog3.
        when (state) {
            2, 4 -> FunctionUtils.showCheckDialog(this)
            else -> FunctionUtils.showCheckDialog3(this)
        }
    }
}
