/*
 * Shows the circle feed five posts at a time, with pull-to-refresh and load-more. loadData fetches
 * the first page, and loadSuccess replaces the list and points pageIndex at page 2. Each load-more
 * request asks for pageIndex, and loadMoreSuccess appends the page and moves pageIndex on by one.
 * An error from either path stops the refresh spinner and marks load-more as failed. The adapter
 * is built on circleList itself, so a click index reads the same list the rows show.
 */
package com.qs.modelmain.ui.fragment

import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.FriendCirclePresenter
import com.qs.modelmain.ui.adapter.FriendCircleAdapter
import com.qs.modelmain.view.FriendCircleView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.model.bean.CircleBean
import com.syrira.shenhai.mvpbase.model.bean.CircleListData
import kotlinx.android.synthetic.main.fragment_friend_circle.*

/**
 * 圈子
 */
class FriendCircleFragment : BaseFragment<FriendCirclePresenter>(), FriendCircleView {
    private val pageSize = 5
    private val circleList = ArrayList<CircleBean>()
    private lateinit var circleAdapter: FriendCircleAdapter
    private var pageIndex = 1
    private var total = 0

    override fun initPresenter() {
        mPresenter = FriendCirclePresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.fragment_friend_circle

    override fun initData() {
        circleAdapter = FriendCircleAdapter(circleList)
        circleAdapter.setOnItemClickListener { _, _, i ->
            ARouterCenter.goCircleDetailActivity(circleList[i].interactionInfoId)
        }
        //total 为总页数
        circleAdapter.setOnLoadMoreListener({
            // Load-more ends once pageIndex is past total. With total 3, pages 2 and 3 load, and
            // the attempt at pageIndex 4 ends the list.
            if (pageIndex > total) circleAdapter.loadMoreEnd() else mPresenter.loadMoreData(pageIndex, pageSize)
        }, rv_list)
        rv_list.adapter = circleAdapter
        swipe_refresh.setOnRefreshListener { mPresenter.loadData(pageSize) }
        mPresenter.loadData(pageSize)
    }

    override fun loadSuccess(data: CircleListData) {
        swipe_refresh.isRefreshing = false
        total = data.total
        pageIndex = 2
        circleList.clear()
        circleList.addAll(data.list)
        circleAdapter.setNewData(circleList)
    }

    override fun loadMoreSuccess(data: CircleListData) {
        pageIndex++
        circleAdapter.addData(data.list)
        circleAdapter.loadMoreComplete()
    }

    override fun showErrorMsg(msg: String) {
        super.showErrorMsg(msg)
        swipe_refresh.isRefreshing = false
        circleAdapter.loadMoreFail()
    }
}
