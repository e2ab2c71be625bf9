/*
 * Lists the news of one category, with paged load-more and an empty view. newInstance stores the
 * name and classifyId in the fragment's arguments, and initData reads the id back and makes the
 * first request. Results come back through loadSuccess, which replaces the list and points
 * pageIndex at page 2, and through loadMoreSuccess, which appends a page and moves pageIndex on by
 * one. The adapter shares the list field, so the item click reads the same rows.
 */
package com.qs.modelmain.ui.fragment

import android.os.Bundle
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.NewsListPresenter
import com.qs.modelmain.ui.adapter.InfoNewsAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.NewsListView
import com.syrira.shenhai.mvpbase.base.BaseFragment
import com.syrira.shenhai.mvpbase.model.bean.InfoNewsBean
import com.syrira.shenhai.mvpbase.model.bean.InfoNewsData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import kotlinx.android.synthetic.main.fragment_list.*

/**
 * 一个资讯分类的资讯列表
 */
class NewsFragment : BaseFragment<NewsListPresenter>(), NewsListView {

    private val list = arrayListOf<InfoNewsBean>()
    private lateinit var adapter: InfoNewsAdapter
    private var classifyId = ""
    private var pageIndex = 0
    private var totalPage = 0

    override fun initPresenter() {
        mPresenter = NewsListPresenter(mContext)
    }

    override fun getLayoutId() = R.layout.fragment_list

    override fun initData() {
        // arguments!! throws if the fragment has no arguments, so it has to be created through
        // newInstance. A missing id reads as "".
        classifyId = arguments!!.getString(ARG_CLASSIFY_ID, "")
        adapter = InfoNewsAdapter(list)
        adapter.emptyView = ParkUtils.getEmptyView(mContext, "暂无资讯")
        adapter.setOnLoadMoreListener({
            // totalPage is treated as a page count. With totalPage 2, page 2 loads, and the next
            // attempt, at pageIndex 3, ends load-more.
            if (pageIndex > totalPage) {
                adapter.loadMoreEnd()
            } else {
                mPresenter.loadMoreData(classifyId, pageIndex)
            }
        }, rv_list)
        // A news row opens its detail as on the home tab.
        adapter.setOnItemClickListener { _, _, position ->
            ARouterCenter.goNewsDetailActivity(list[position].informationPublishId.toString(),
                    ApiConfig.getH5Url(mContext, "newsDetail") + "&id=" + list[position].informationPublishId)
        }
        rv_list.adapter = adapter
        mPresenter.loadData(classifyId)
    }

    override fun loadSuccess(data: InfoNewsData) {
        totalPage = data.total
        // Page 1 came from loadData, so the first load-more asks for page 2.
        pageIndex = 2
        list.clear()
        list.addAll(data.list)
        adapter.setNewData(list)
    }

    override fun loadMoreSuccess(data: InfoNewsData) {
        pageIndex++
        adapter.addData(data.list)
        adapter.loadMoreComplete()
    }

    companion object {
        private const val ARG_NAME = "name"
        private const val ARG_CLASSIFY_ID = "classifyId"

        fun newInstance(name: String, classifyId: String): NewsFragment {
            val fragment = NewsFragment()
            val bundle = Bundle()
            bundle.putString(ARG_NAME, name)
            bundle.putString(ARG_CLASSIFY_ID, classifyId)
            fragment.arguments = bundle
            return fragment
        }
    }
}
