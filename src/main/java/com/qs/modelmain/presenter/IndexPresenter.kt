/*
 * Feeds the home screen through two separate requests: loadData for the page content and haveNews
 * for the unread-message flag. Neither uses the other's result, so they can run in any order.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.IndexView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.IndexData
import com.syrira.shenhai.mvpbase.model.bean.IndexNews
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class IndexPresenter(private val mContext: Context) : BasePresenter<IndexView>() {
    /**
     * 首页数据
     */
    fun loadData() {
        addSubscribe(mApi.getIndexData()
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<IndexData>(mView) {
                override fun onNext(data: IndexData) {
                    mView!!.loadSuccess(data)
                }
            })
        )
    }

    /**
     * 是否有未读消息
     */
    fun haveNews() {
        addSubscribe(mApi.getIndexNews()
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<IndexNews>(mView) {
                override fun onNext(data: IndexNews) {
                    // The raw IndexNews goes to the view, which decides what it means for display.
                    mView!!.haveNews(data)
                }
            })
        )
    }
}
