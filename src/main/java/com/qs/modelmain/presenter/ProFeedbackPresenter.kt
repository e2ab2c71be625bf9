/*
 * Pages through the problem feedback list on the stored company server. loadData fetches page 1
 * and loadMoreData a page the caller gives, each to its own view callback.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.ProFeedbackView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ProFeedbackData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class ProFeedbackPresenter(private val mContext: Context) : BasePresenter<ProFeedbackView>() {
    /**
     * 问题反馈，第一页
     */
    fun loadData() {
        // The address is the stored companyUrl with the endpoint appended, read afresh on every
        // call, and the current time goes as the last argument.
        addSubscribe(mApi.getFeekbackList("${mContext.getSharedPref().companyUrl}api/feedback/feedbackList", 1, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ProFeedbackData>(mView) {
                override fun onNext(data: ProFeedbackData) {
                    mView!!.loadSuccess(data)
                }
            }))
    }

    /**
     * 加载更多
     */
    fun loadMoreData(pageIndex: Int) {
        // The request is the same as in loadData except for the page; no page size is sent here.
        addSubscribe(mApi.getFeekbackList("${mContext.getSharedPref().companyUrl}api/feedback/feedbackList", pageIndex, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ProFeedbackData>(mView) {
                override fun onNext(data: ProFeedbackData) {
                    mView!!.loadMoreSuccess(data)
                }
            }))
    }
}
