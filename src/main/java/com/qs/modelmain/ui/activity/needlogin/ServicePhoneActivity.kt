/*
 * Lists service phone contacts page by page, with call and text buttons on each row. loadSuccess
 * replaces the rows and resets paging, and the load-more listener requests pageIndex until it
 * passes totalPage. loadMoreSuccess appends rows, and the child-click handler reads the number
 * from list at the tapped position.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.content.Intent
import android.net.Uri
import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.ServicePhonePresenter
import com.qs.modelmain.ui.adapter.ServeAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.ServicePhoneView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.ServicePhone
import com.syrira.shenhai.mvpbase.model.bean.ServicePhoneData
import com.syrira.shenhai.mvpbase.utils.BaseUtils
import kotlinx.android.synthetic.main.activity_simple_list.*

/**
 * 服务电话
 */
@Route(path = "/needLogin/servicePhone")
class ServicePhoneActivity : BaseActivity<ServicePhonePresenter>(), ServicePhoneView {

    private val list = arrayListOf<ServicePhone>()
    private lateinit var adapter: ServeAdapter
    // Next page to fetch; it is 2 once the first page has loaded.
    private var pageIndex = 0
    private var totalPage = 0

    override fun initPresenter() {
        mPresenter = ServicePhonePresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_simple_list

    override fun initData() {
        tv_title.text = "服务电话"
        iv_back.setOnClickListener { finish() }
        adapter = ServeAdapter(list)
        adapter.emptyView = ParkUtils.getEmptyView(mContext, "暂无数据")
        adapter.setOnLoadMoreListener({
            // With total 0, as after an empty first page, pageIndex 2 already exceeds it and no
            // request is made.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(pageIndex)
            }
        }, rv_list)
        adapter.setOnItemChildClickListener { _, view, position ->
            val phone = list[position].serveContactTelephone
            when (view.id) {
                R.id.iv_call -> BaseUtils.Call(phone, mContext)
                R.id.iv_msg -> startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:$phone")))
            }
        }
        rv_list.adapter = adapter
        mPresenter.loadData()
    }

    override fun loadSuccess(data: ServicePhoneData) {
        totalPage = data.total
        pageIndex = 2
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: ServicePhoneData) {
        pageIndex++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }
}
