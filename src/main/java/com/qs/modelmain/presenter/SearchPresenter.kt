/*
 * Drives the search screen by sending search, history and per-record requests through mApi and
 * passing each successful response to a matching SearchView callback. Every method builds a
 * one-off CommonSubscriber, routes the request through sanitizeJson, and registers the
 * subscription with addSubscribe. Each callback dereferences mView with !!, so the view must still
 * be attached when a response arrives.
 */
package com.qs.modelmain.presenter

import android.content.Context

import com.qs.modelmain.view.SearchView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.SearchBean
import com.syrira.shenhai.mvpbase.model.bean.SearchData
import com.syrira.shenhai.mvpbase.model.bean.SearchResult
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class SearchPresenter(private val mContext: Context) : BasePresenter<SearchView>() {
    //加载列表数据
    fun getSearchResult(content: String) {
        val subscriber = object : CommonSubscriber<SearchData>(mView) {
            override fun onNext(data: SearchData) {
                mView!!.getResultSuccess(data)
            }
        }

        // The first page of results is page index 1 with a fixed size of 10. Later pages come
        // through getMoreSearchResult.
        mApi.getSearchList(content, 1, 10).sanitizeJson().subscribeWith(subscriber).apply {
            addSubscribe(this)
        }
    }

    //加载列表数据
    fun getMoreSearchResult(content: String, pageIndex: Int) {
        val subscriber = object : CommonSubscriber<SearchData>(mView) {
            override fun onNext(data: SearchData) {
                mView!!.getMoreResultSuccess(data)
            }
        }

        // This is the same query as getSearchResult, but at the caller's page: pageIndex 3 asks
        // for the third block of 10. Results go to a different callback from the first page.
        mApi.getSearchList(content, pageIndex, 10).sanitizeJson().subscribeWith(subscriber).apply {
            addSubscribe(this)
        }
    }

    //加载列表数据
    fun getHistory() {
        val subscriber = object : CommonSubscriber<SearchData>(mView) {
            override fun onNext(data: SearchData) {
                mView!!.getHistorySuccess(data)
            }
        }

        // History uses the same list endpoint as search, page 1 with size 10. It differs only in
        // the content argument.
        mApi.getSearchList("", 1, 10).sanitizeJson().subscribeWith(subscriber).apply {
            addSubscribe(this)
        }
    }

    //加载列表数据
    fun getMoreHisyoryResult(pageIndex: Int) {
        val subscriber = object : CommonSubscriber<SearchData>(mView) {
            override fun onNext(data: SearchData) {
                mView!!.getMoreHistorySuccess(data)
            }
        }

        mApi.getSearchList("", pageIndex, 10).sanitizeJson().subscribeWith(subscriber).apply {
            addSubscribe(this)
        }
    }

    //删除一个历史记录
    fun deleteHistory(id:Long,position:Int){
        val subscriber = object : CommonSubscriber<Any>(mView) {
            override fun onNext(data: Any) {
               // The response body is ignored. Only the position the caller supplied is echoed
               // back, so the view decides which row it refers to.
               mView!!.deleteHistorySuccess(position)
            }
        }

        mApi.deleteSearchHistory(id).sanitizeJson().subscribeWith(subscriber).apply {
            addSubscribe(this)
        }
    }

    fun addHistory(s:SearchBean,position: Int){
        val subscriber = object : CommonSubscriber<Any>(mView) {
            override fun onNext(data: Any) {
                mView!!.addHistorySuccess(position)
            }
        }

        // The bean's four record fields are sent as separate parameters. As with deletion, only
        // the position reaches the view.
        mApi.addSearchHistory(s.searchRecordName,s.searchRecordType,s.searchRecordContentId,s.searchRecordId).sanitizeJson().subscribeWith(subscriber).apply {
            addSubscribe(this)
        }
    }

    fun checkSearch(s:SearchBean,position: Int){
        val subscriber = object : CommonSubscriber<SearchResult>(mView) {
            override fun onNext(data: SearchResult) {
                // Unlike the other callbacks here, the server result and the position are
                // delivered together.
                mView!!.checkSuccess(data,position)
            }
        }

        mApi.checkSearch(s.searchRecordType,s.searchRecordContentId,s.searchRecordId).sanitizeJson().subscribeWith(subscriber).apply {
            addSubscribe(this)
        }
    }
}
