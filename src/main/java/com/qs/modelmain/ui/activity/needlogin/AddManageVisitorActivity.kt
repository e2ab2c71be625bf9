/*
 * Shows a list of building and floor entries for the user's company, fetched once by the presenter
 * when the screen opens. initData asks the presenter to load, and the presenter reports back
 * through loadSuccess, which builds a fresh adapter over a mutable copy of the received list.
 */
package com.qs.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.AddManageVisitorPresenter
import com.qs.modelmain.ui.adapter.VisitorParkDetailAdapter
import com.qs.modelmain.view.AddManageVisitorView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.VisitorParkDetailData
import kotlinx.android.synthetic.main.activity_add_manage_visitor.*

/**
 * 智能访客录入: the buildings and floors of the user's company (拜访公司/地址).
 */
@Route(path = "/needLogin/addManageVisitorReview")
class AddManageVisitorActivity : BaseActivity<AddManageVisitorPresenter>(), AddManageVisitorView {

    override fun initPresenter() {
        mPresenter = AddManageVisitorPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_add_manage_visitor

    override fun initData() {
        tv_title.text = "智能访客录入"
        iv_back.setOnClickListener { finish() }
        mPresenter.loadData()
    }

    override fun loadSuccess(data: List<VisitorParkDetailData>) {
        // Each callback builds a new adapter, so a repeated load replaces the whole list instead
        // of adding to it.
        rv_list.adapter = VisitorParkDetailAdapter(data.toMutableList())
    }
}
