/*
 * Lists companies for a visit and returns the tapped one to the caller. The presenter loads the
 * list once, and getListSuccess replaces the rows. A tap sets RESULT_OK with companyId and
 * companyName and closes the screen, and AddVisitorReviewActivity reads those keys in
 * onActivityResult.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.app.Activity
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.VisitorCompanyChoosePresenter
import com.qs.modelmain.ui.adapter.VisitorCompanyChooseAdapter
import com.qs.modelmain.view.VisitorCompanyChooseView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompany
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyData
import kotlinx.android.synthetic.main.activity_visitor_company_choose.*

/**
 * 选择邀请企业: the tapped company goes back to the caller as companyId/companyName.
 */
@Route(path = "/needLogin/visitorCompanyChoose")
class VisitorCompanyChooseActivity : BaseActivity<VisitorCompanyChoosePresenter>(), VisitorCompanyChooseView {

    private val list = ArrayList<VisitorCompany>()
    private lateinit var adapter: VisitorCompanyChooseAdapter

    override fun initPresenter() {
        mPresenter = VisitorCompanyChoosePresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_visitor_company_choose

    override fun initData() {
        tv_title.text = "选择企业"
        iv_back.setOnClickListener { finish() }
        adapter = VisitorCompanyChooseAdapter(list)
        // The name sent back is companyContractName under the key companyName. Leaving by the back
        // button sets no result, so the caller keeps its previous choice.
        adapter.setOnItemClickListener { _, _, position ->
            setResult(Activity.RESULT_OK, Intent().putExtra("companyId", list[position].companyId)
                .putExtra("companyName", list[position].companyContractName))
            finish()
        }
        rv_list.adapter = adapter
        mPresenter.getCompanyList()
    }

    override fun getListSuccess(data: VisitorCompanyData) {
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }
}
