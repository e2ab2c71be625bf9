/*
 * Fetches one assessment daily record by id for an AssessDetailView, and deletes it. Both calls
 * use the archivesUrl base from shared preferences plus a fixed path, with the current time as the
 * last argument. Only the detail fetch shows a loading indicator, which doOnTerminate hides after
 * success or error.
 */
package com.qs.modelmain.presenter

import android.content.Context

import com.qs.modelmain.view.AssessDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.AssessRecordDetailData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class AssessDetailPresenter(
    private val mContext: Context
) : BasePresenter<AssessDetailView>() {
    fun getRecordDetail(recordId: Long) {
        showLoading(mContext)
        addSubscribe(mApi.getRecordDetail(mContext.getSharedPref().archivesUrl + "api/user/assessDailyRecordDetail", recordId, System.currentTimeMillis())
                .sanitizeJson()
                .doOnTerminate {
                    dismissLoading()
                }
                .subscribeWith(object : CommonSubscriber<AssessRecordDetailData>(mView) {

                    override fun onNext(t: AssessRecordDetailData) {
                        mView!!.getRecordDetailSuccess(t)
                    }
                })
        )
    }
    fun deleteRecord(recordId: Long) {
        addSubscribe(mApi.deleteRecord(mContext.getSharedPref().archivesUrl + "api/user/assessDailyRecordDelete", recordId, System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<Any>(mView) {

                    // The raw response, typed Any, is handed straight to deleteRecordSuccess
                    // without being read here.
                    override fun onNext(t: Any) {
                        mView!!.deleteRecordSuccess(t)
                    }
                })
        )
    }

}
