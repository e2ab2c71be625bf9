/*
 * Loads the assessment daily-record list, the assessment message list, record counts, unread
 * status and the area list for an AssessDailyRecordView. Lists are paged ten rows at a time.
 * loadData and assessMessageList always fetch page 1 behind a loading indicator, while
 * loadMoreData and moreAssessMessageList fetch a page the caller gives, without an indicator, and
 * report through separate "more" callbacks. Every URL is the archivesUrl base from shared
 * preferences plus a fixed path.
 */
package com.qs.modelmain.presenter

import android.content.Context

import com.qs.modelmain.view.AssessDailyRecordView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.AssessAreaData
import com.syrira.shenhai.mvpbase.model.bean.AssessDailyRecordData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageData
import com.syrira.shenhai.mvpbase.model.bean.AssessMessageIsReadData
import com.syrira.shenhai.mvpbase.model.bean.AssessRecordCountData
import com.syrira.shenhai.mvpbase.model.http.ApiConfig
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class AssessDailyRecordPresenter(
    private val mContext: Context
) : BasePresenter<AssessDailyRecordView>() {
    fun recordCount() {
        // Unlike the other calls, this sends ApiConfig.CHANNEL_ID and the stored phone number, and
        // no timestamp.
        addSubscribe(mApi.recordCount(mContext.getSharedPref().archivesUrl + "api/user/assessDailyRecordCount", ApiConfig.CHANNEL_ID, mContext.getSharedPref().phone)
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<AssessRecordCountData>(mView) {

                    override fun onNext(t: AssessRecordCountData) {
                        mView!!.recordCountSuccess(t)
                    }
                })
        )
    }
    fun notRead() {
        addSubscribe(mApi.notRead(mContext.getSharedPref().archivesUrl + "api/user/notRead", System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<AssessMessageIsReadData>(mView) {

                    override fun onNext(t: AssessMessageIsReadData) {
                        mView!!.notReadSuccess(t)
                    }
                })
        )
    }
    /**
     * The empty-string defaults are sent as they are when no area filter is chosen. loadMoreData
     * takes its own area ids, so later pages match this first page only if the caller passes the
     * same ones.
     */
    fun loadData(firstAreaId: String = "", secondAreaId: String = "") {
        showLoading(mContext)
        addSubscribe(mApi.getAssessDailyRecordList(mContext.getSharedPref().archivesUrl + "api/user/assessDailyRecordList", 1, 10, firstAreaId, secondAreaId, System.currentTimeMillis())
                .sanitizeJson()
                .doOnTerminate {
                    dismissLoading()
                }
                .subscribeWith(object : CommonSubscriber<AssessDailyRecordData>(mView) {

                    override fun onNext(t: AssessDailyRecordData) {
                        mView!!.loadDataSuccess(t)
                    }
                })
        )
    }
    /**
     * For example, pageIndex 3 asks for rows 21 to 30 with a page size of 10. The caller keeps
     * track of the page number, and the result goes to loadMoreSuccess instead of loadDataSuccess.
     */
    fun loadMoreData(firstAreaId: String = "", secondAreaId: String = "", pageIndex: Int) {
        addSubscribe(mApi.getAssessDailyRecordList(mContext.getSharedPref().archivesUrl + "api/user/assessDailyRecordList", pageIndex, 10, firstAreaId, secondAreaId, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<AssessDailyRecordData>(mView) {

                    override fun onNext(t: AssessDailyRecordData) {
                        mView!!.loadMoreSuccess(t)
                    }
                })
        )
    }

    fun assessMessageList() {
        showLoading(mContext)
        // This requests page 1 with ten rows, the same paging as the record list.
        addSubscribe(mApi.assessMessageList(mContext.getSharedPref().archivesUrl + "api/user/assessMessageList", 1, 10, System.currentTimeMillis())
                .sanitizeJson()
                .doOnTerminate {
                    dismissLoading()
                }
                .subscribeWith(object : CommonSubscriber<AssessMessageData>(mView) {

                    override fun onNext(t: AssessMessageData) {
                        mView!!.loadMessageSuccess(t)
                    }
                })
        )
    }
    fun moreAssessMessageList(pageIndex: Int) {
        addSubscribe(mApi.assessMessageList(mContext.getSharedPref().archivesUrl + "api/user/assessMessageList", pageIndex, 10, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<AssessMessageData>(mView) {

                    override fun onNext(t: AssessMessageData) {
                        mView!!.loadMoreMessageSuccess(t)
                    }
                })
        )
    }
    fun loadAreaData() {
        // This call takes only the URL, with no paging or timestamp, and shows no loading
        // indicator.
        addSubscribe(mApi.loadAreaData(mContext.getSharedPref().archivesUrl + "api/user/getAllAreaListForAPP")
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<AssessAreaData>(mView) {

                    override fun onNext(t: AssessAreaData) {
                        mView!!.loadAreaDataSuccess(t)
                    }
                })
        )

    }
}
