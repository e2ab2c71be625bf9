/*
 * Shows a paged list of the user's property service requests, with pull-to-refresh and load-more.
 * The presenter reports back through loadSuccess for a first page and loadMoreSuccess for each
 * later page. Both callbacks share pageIndex and totalPage with the load-more listener. onResume
 * reloads from the start every time the screen returns to view. Tapping a row opens its detail, a
 * row's child view opens its comment screen, and the bottom button starts a new request.
 */
package com.qs.modelmain.ui.activity.needlogin

import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.PropertyServiceCenterPresenter
import com.qs.modelmain.ui.adapter.OrderServiceAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.PropertyServiceCenterView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.OrderService
import com.syrira.shenhai.mvpbase.model.bean.OrderServiceData
import com.syrira.shenhai.mvpbase.utils.SystemFit
import kotlinx.android.synthetic.main.activity_property_service_center.*

@Route(path = "/needLogin/propertyServiceCenter")
class PropertyServiceCenterActivity : BaseActivity<PropertyServiceCenterPresenter>(), PropertyServiceCenterView {
    private lateinit var adapter: OrderServiceAdapter
    // Backing list handed to the adapter; click handlers index into it by adapter position to get
    // osId.
    private var list = ArrayList<OrderService>()
    override fun initPresenter() {
        mPresenter = PropertyServiceCenterPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_property_service_center
    // Next page number to request; stays 0 until the first loadSuccess sets it.
    private var pageIndex = 0
    private var totalPage = 0
    override fun initData() {
        iv_back.setOnClickListener { finish() }
        swipe_refresh.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_orange_light, R.color.holo_red_light, R.color.holo_green_light);
        swipe_refresh.setOnRefreshListener {
            mPresenter.loadData()
        }
        adapter = OrderServiceAdapter(list)// 空数据层
        adapter.setEmptyView(ParkUtils.getEmptyVisitorView(mContext, "您暂未发起物业服务申请，可以点击下方按钮发起申请", R.drawable.ic_order_service_empty));
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener {
            // Example: with total 3, a refresh sets pageIndex to 2, so pages 2 and 3 are
            // requested; pageIndex then reaches 4, which is greater than 3, and loading ends.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(pageIndex)
            }
        }, rv_list)
        // Row taps and child-view taps both look up the record by position in list and differ only
        // in the target screen.
        adapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goOrderServiceDetailActivity(list[position].osId)
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            ARouterCenter.goOrderServiceCommentActivity(list[position].osId)
        }
        rv_list.adapter = this.adapter

        tv_service_request.setOnClickListener {
            ARouter.getInstance().build("/needLogin/orderServiceType").navigation()
        }
    }

    // Reloading here refreshes the list after the user comes back from creating or commenting on a
    // request.
    override fun onResume() {
        super.onResume()
        mPresenter.loadData()
    }

    // A full reload resets paging; page 1 has arrived, so the next load-more asks for page 2.
    override fun loadSuccess(data: OrderServiceData) {
        rv_list.visibility = View.VISIBLE
        swipe_refresh.isRefreshing = false
        totalPage = data.total
        // Hard-coded rather than incremented, so repeated refreshes never push paging past page 2.
        pageIndex = 2
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    // Advances only after a page arrives, so a failed request retries the same page number.
    override fun loadMoreSuccess(data: OrderServiceData) {
        pageIndex++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }

    override fun fitSystem() {
        SystemFit.fitSystem(this)
    }
}
