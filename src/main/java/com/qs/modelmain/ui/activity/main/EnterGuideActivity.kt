/*
 * Shows the settlement guide as tabbed pages: EnterGuideFragAdapter feeds a ViewPager linked to
 * tabLayout, which opens on the page index from the intent.
 */
package com.qs.modelmain.ui.activity.main

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.ui.adapter.EnterGuideFragAdapter
import com.qs.modelmain.util.ParkUtils
import com.syrira.shenhai.mvpbase.base.SimpleActivity
import kotlinx.android.synthetic.main.activity_enter_guide.*

/**
 * 入驻指南
 */
@Route(path = "/main/enterGuide")
class EnterGuideActivity : SimpleActivity() {

    private lateinit var adapter: EnterGuideFragAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_enter_guide
    }

    override fun initData() {
        // Without the "position" extra the first page opens.
        val position = intent.getIntExtra("position", 0)
        tv_title.text = "入驻指南"
        iv_back.setOnClickListener { finish() }
        adapter = EnterGuideFragAdapter(supportFragmentManager)
        view_pager.adapter = adapter
        // Keeps two pages on each side of the current one in memory, so switching tabs near the
        // current page does not rebuild them.
        view_pager.offscreenPageLimit = 2
        view_pager.currentItem=position
        ParkUtils.reflex(tabLayout,20f)
        tabLayout.setupWithViewPager(view_pager)
    }
}
