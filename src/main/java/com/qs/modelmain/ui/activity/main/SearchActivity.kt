/*
 * Runs search with two lists on one screen: on open it loads the search history, and a search
 * hides the history and shows results. Each list pages on its own, with its own page counter and
 * total. A tap on a result runs addHistory, then checkSearch from addHistorySuccess, then
 * checkSuccess. The row position is carried through each step so the last one can read the record
 * from resultList and open it.
 */
package com.qs.modelmain.ui.activity.main

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.qs.modelmain.R
import com.qs.modelmain.arouter.ARouterCenter
import com.qs.modelmain.presenter.SearchPresenter
import com.qs.modelmain.ui.adapter.SearchHistoryAdapter
import com.qs.modelmain.ui.adapter.SearchResultAdapter
import com.qs.modelmain.util.ParkUtils
import com.qs.modelmain.view.SearchView
import com.syrira.shenhai.mvpbase.base.BaseActivity
import com.syrira.shenhai.mvpbase.model.bean.SearchBean
import com.syrira.shenhai.mvpbase.model.bean.SearchData
import com.syrira.shenhai.mvpbase.model.bean.SearchResult
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import kotlinx.android.synthetic.main.activity_search.*

/**
 * 搜索：打开时显示搜索历史，搜索后显示结果；点击结果记入历史并查看
 */
@Route(path = "/main/search")
class SearchActivity : BaseActivity<SearchPresenter>(), SearchView {

    private val historyList = arrayListOf<SearchBean>()
    private val resultList = arrayListOf<SearchBean>()
    private lateinit var historyAdapter: SearchHistoryAdapter
    private lateinit var resultAdapter: SearchResultAdapter
    // The text of the search shown, so that load-more asks for more of the same.
    private var content = ""
    // History paging: the next page to fetch and the total it is compared with; getHistorySuccess
    // resets both.
    private var historyPage = 0
    private var historyTotal = 0
    // Result paging is kept apart from history paging, so each list ends its loading on its own.
    private var resultPage = 0
    private var resultTotal = 0

    override fun initPresenter() {
        mPresenter = SearchPresenter(mContext)
    }

    override fun getLayoutId(): Int = R.layout.activity_search

    override fun initData() {
        iv_back.setOnClickListener { finish() }
        historyAdapter = SearchHistoryAdapter(historyList)
        // A child view of a history row deletes that record, and the row position goes along so
        // deleteHistorySuccess removes the same row.
        historyAdapter.setOnItemChildClickListener { _, _, position ->
            mPresenter.deleteHistory(historyList[position].searchRecordId, position)
        }
        historyAdapter.setOnLoadMoreListener({
            if (historyPage > historyTotal) {
                historyAdapter.loadMoreEnd()
            } else {
                mPresenter.getMoreHisyoryResult(historyPage)
            }
        }, rv_history)
        rv_history.adapter = historyAdapter

        resultAdapter = SearchResultAdapter(resultList)
        resultAdapter.emptyView = ParkUtils.getEmptyView(mContext, "没有找到相关内容")
        resultAdapter.setOnItemClickListener { _, _, position ->
            mPresenter.addHistory(resultList[position], position)
        }
        resultAdapter.setOnLoadMoreListener({
            // Pages are fetched while resultPage is at most resultTotal, always with the text of
            // the last search, not what is typed now.
            if (resultPage > resultTotal) {
                resultAdapter.loadMoreEnd()
            } else {
                mPresenter.getMoreSearchResult(content, resultPage)
            }
        }, rv_result)
        rv_result.adapter = resultAdapter

        tv_search.setOnClickListener {
            // The trimmed text is stored before the request, so later pages of this search reuse
            // it.
            content = et_search.text.toString().trim()
            mPresenter.getSearchResult(content)
        }
        mPresenter.getHistory()
    }

    override fun getHistorySuccess(data: SearchData) {
        historyTotal = data.total
        historyPage = 2
        historyList.clear()
        historyList.addAll(data.list)
        historyAdapter.setNewData(historyList)
    }

    override fun getMoreHistorySuccess(data: SearchData) {
        historyPage++
        historyAdapter.addData(data.list)
        historyAdapter.loadMoreComplete()
    }

    // Removing from historyList and notifying the adapter at the same position keeps the shown
    // rows and the list in step.
    override fun deleteHistorySuccess(position: Int) {
        historyList.removeAt(position)
        historyAdapter.notifyItemRemoved(position)
    }

    override fun getResultSuccess(data: SearchData) {
        // The first result of a search swaps the history list for the results, and nothing here
        // shows the history again.
        rv_history.visibility = View.GONE
        rv_result.visibility = View.VISIBLE
        resultTotal = data.total
        resultPage = 2
        resultList.clear()
        resultList.addAll(data.list)
        resultAdapter.setNewData(resultList)
    }

    override fun getMoreResultSuccess(data: SearchData) {
        resultPage++
        resultAdapter.addData(data.list)
        resultAdapter.loadMoreComplete()
    }

    override fun addHistorySuccess(position: Int) {
        // The record is now in history; the presenter checks it before it opens, and the position
        // is carried on again.
        mPresenter.checkSearch(resultList[position], position)
    }

    // The record is still there: it opens as on the home tab, a news record (type 1) or a policy (type 2).
    override fun checkSuccess(data: SearchResult, position: Int) {
        // A type other than 1 or 2 opens nothing; the id is sent as text for news and as it is for
        // a policy.
        val id = resultList[position].searchRecordContentId
        when (resultList[position].searchRecordType) {
            1 -> ARouterCenter.goNewsDetailActivity(id.toString(), ApiConfig.getH5Url(mContext, "newsDetail") + "&id=" + id)
            2 -> ARouterCenter.goBusinessDetailActivity(id, ApiConfig.getH5Url(mContext, "newsDetail") + "&policyId=" + id)
        }
    }
}
