/*
 * Lists the park tickets of one status, paging ten at a time on load-more. newInstance stores the
 * status as an int argument. initData reads it, defaulting to 1, and passes it to the adapter and
 * to every presenter call. loadSuccess replaces the list and points pageIndex at page 2, and
 * loadMoreSuccess appends a page and moves pageIndex on by one.
 */
package com.qs.modelmain.ui.fragment

import android.os.Bundle
import com.qs.modelmain.R
import com.qs.modelmain.presenter.TicketPresenter
import com.qs.modelmain.ui.adapter.TicketAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.TicketView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.model.bean.ParkTicket
import com.syrira.shenhai.mvpbase.model.bean.ParkTicketData
import kotlinx.android.synthetic.main.fragment_list.*

/**
 * 一种状态的门票：1 未使用，2 已使用，3 已过期
 */
class TicketFragment : BaseFragment<TicketPresenter>(), TicketView {

    private val list = arrayListOf<ParkTicket>()
    private lateinit var adapter: TicketAdapter
    private var type = 1
    private var pageIndex = 0
    private var totalPage = 0

    override fun initPresenter() {
        mPresenter = TicketPresenter(mContext)
    }

    override fun getLayoutId() = R.layout.fragment_list

    override fun initData() {
        // arguments!! throws if the fragment was not built through newInstance; a missing type
        // falls back to 1.
        type = arguments!!.getInt(ARG_TYPE, 1)
        adapter = TicketAdapter(list, type)
        adapter.emptyView = ParkUtils.getEmptyView(mContext, "暂无门票")
        adapter.setOnLoadMoreListener({
            // With totalPage 1, the first load-more ends at once, because pageIndex is already 2.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(type, pageIndex, 10)
            }
        }, rv_list)
        rv_list.adapter = adapter
        mPresenter.loadData(type)
    }

    override fun loadSuccess(data: ParkTicketData) {
        totalPage = data.total
        pageIndex = 2
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: ParkTicketData) {
        pageIndex++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }

    companion object {
        private const val ARG_TYPE = "type"

        fun newInstance(type: Int): TicketFragment {
            val fragment = TicketFragment()
            val bundle = Bundle()
            bundle.putInt(ARG_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }
}
