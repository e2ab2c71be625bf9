/*
 * Pages through the news of one classify, ten items a page. loadData fetches page 1 for a fresh
 * list and loadMoreData fetches a given page for appending, and each reports to its own view
 * callback.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.NewsListView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.InfoNewsData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class NewsListPresenter(private val mContext: Context) : BasePresenter<NewsListView>() {
    /**
     * 一个分类的资讯，第一页
     */
    fun loadData(classifyId: String) {
        addSubscribe(mApi.getParkInfoList(classifyId, 1, 10)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<InfoNewsData>(mView) {
                override fun onNext(data: InfoNewsData) {
                    mView!!.loadSuccess(data)
                }
            }))
    }

    /**
     * 加载更多
     */
    fun loadMoreData(classifyId: String, pageIndex: Int) {
        // The caller tracks pageIndex; the same classifyId and page size of 10 as in loadData keep
        // the pages in line.
        addSubscribe(mApi.getParkInfoList(classifyId, pageIndex, 10)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<InfoNewsData>(mView) {
                override fun onNext(data: InfoNewsData) {
                    mView!!.loadMoreSuccess(data)
                }
            }))
    }
}
