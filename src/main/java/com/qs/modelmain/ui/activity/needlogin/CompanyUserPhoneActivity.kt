/*
 * Lists the company's contacts page by page, filtered by the name typed in the search box, with
 * call and text buttons on each row. loadData fetches the first page for the current name, and
 * loadSuccess replaces the list. Scrolling asks loadMoreData for the next page with the same name,
 * and loadMoreSuccess appends it. pageIndex and totalPage are shared by the load-more listener and
 * both callbacks, and they decide when no further pages are requested.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.content.Intent
import android.net.Uri
import android.text.Editable
import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.CompanyUserPhonePresenter
import com.qs.modelmain.ui.adapter.CompanyUserPhoneAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.CompanyUserPhoneView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.CompanyUserPhone
import com.syrira.shenhai.mvpbase.model.bean.CompanyUserPhoneData
import com.syrira.shenhai.mvpbase.model.helper.AbstractTextChangeWatcher
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import kotlinx.android.synthetic.main.activity_company_user_phone.*

/**
 * 企业通讯录
 */
@Route(path = "/needLogin/companyUserPhone")
class CompanyUserPhoneActivity : BaseActivity<CompanyUserPhonePresenter>(), CompanyUserPhoneView {

    private val list = arrayListOf<CompanyUserPhone>()
    private lateinit var adapter: CompanyUserPhoneAdapter
    // Number of the next page to request. It is set to 2 after the first page arrives and goes up
    // by one for each appended page.
    private var pageIndex = 0
    private var totalPage = 0
    // Current search text, kept so that load-more pages are filtered the same way as the first
    // page.
    private var userName = ""

    override fun initPresenter() {
        mPresenter = CompanyUserPhonePresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_company_user_phone

    override fun initData() {
        tv_title.text = "企业通讯录"
        iv_back.setOnClickListener { finish() }
        adapter = CompanyUserPhoneAdapter(list)
        adapter.emptyView = ParkUtils.getEmptyView(mContext, "暂无数据")
        adapter.setOnLoadMoreListener({
            // Example: with total 3, pages 2 and 3 are requested; pageIndex then reaches 4, and
            // the next trigger ends loading. With total 0 or 1, loading ends at the first trigger.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(userName, pageIndex)
            }
        }, rv_list)
        adapter.setOnItemChildClickListener { _, view, position ->
            val phone = list[position].userMobile
            when (view.id) {
                R.id.iv_call -> BaseUtils.Call(phone, mContext)
                // Opens the messaging app addressed to the row's number through an smsto: URI.
                R.id.iv_msg -> startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone")))
            }
        }
        // Each edit looks the name up again from the first page.
        et_search.addTextChangedListener(object : AbstractTextChangeWatcher() {
            override fun afterTextChanged(s: Editable?) {
                userName = s.toString().trim()
                mPresenter.loadData(userName)
            }
        })
        rv_list.adapter = adapter
        mPresenter.loadData(userName)
    }

    override fun loadSuccess(data: CompanyUserPhoneData) {
        totalPage = data.total
        // The first page is already in hand, so page 2 is the next one to fetch.
        pageIndex = 2
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: CompanyUserPhoneData) {
        pageIndex++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }
}
