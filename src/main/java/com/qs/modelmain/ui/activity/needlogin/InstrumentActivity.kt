/*
 * Lists the company's meters of one type, one page at a time: water when instrumentType is 1,
 * otherwise electricity. initData reads the type and company id from the extras and stores the
 * type in a companion field that the adapter reads, then loads page 1. Scrolling requests the page
 * after pageIndex, and each callback ends loading once pageIndex reaches data.total.
 */
package com.qs.modelmain.ui.activity.needlogin

import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.presenter.InstrumentPresenter
import com.qs.modelmain.ui.adapter.InstrumentAdapter
import com.qs.modelmain.view.InstrumentView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.Instrument
import com.syrira.shenhai.mvpbase.model.bean.InstrumentData
import kotlinx.android.synthetic.main.activity_instrument.*

/**
 * The company's water (instrumentType 1) or electricity meters, a page at a time.
 */
@Route(path = "/needLogin/instrument")
class InstrumentActivity : BaseActivity<InstrumentPresenter>(), InstrumentView {

    private val list = ArrayList<Instrument>()
    private lateinit var adapter: InstrumentAdapter
    private var instrumentCompanyId = 0
    // Number of the last page shown, not the next one to request.
    private var pageIndex = 1

    override fun initPresenter() {
        mPresenter = InstrumentPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_instrument

    override fun initData() {
        // Written to the shared companion field before the adapter is built, so the rows use this
        // screen's type.
        instrumentType = intent.getIntExtra("instrumentType", 1)
        instrumentCompanyId = intent.getIntExtra("instrumentCompanyId", 0)
        tv_title.text = if (instrumentType == 1) "水表" else "电表"
        iv_back.setOnClickListener { finish() }
        adapter = InstrumentAdapter(list)
        adapter.setOnLoadMoreListener({ mPresenter.loadMoreData(instrumentType, pageIndex + 1, instrumentCompanyId) }, rv_list)
        rv_list.adapter = adapter
        mPresenter.loadData(instrumentType, instrumentCompanyId)
    }

    override fun loadSuccess(data: InstrumentData) {
        pageIndex = 1
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
        if (data.total <= pageIndex) adapter.loadMoreEnd()
    }

    override fun loadMoreSuccess(data: InstrumentData) {
        pageIndex++
        adapter.addData(data.list)
        // Example: with total 3, pages 2 and 3 are fetched; after page 3 pageIndex is 3 and
        // loading ends.
        if (data.total <= pageIndex) adapter.loadMoreEnd() else adapter.loadMoreComplete()
    }

    companion object {
        /** Read by InstrumentAdapter: 1 water meters, else electricity meters. */
        var instrumentType = 1
    }
}
