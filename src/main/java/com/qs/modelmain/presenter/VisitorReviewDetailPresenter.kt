/*
 * Loads one visitor registration record by its id and passes it to the view's loadSuccess, with a
 * loading indicator around the request.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.VisitorReviewDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.VisitorRecordDetailData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class VisitorReviewDetailPresenter(private val mContext: Context) : BasePresenter<VisitorReviewDetailView>() {


    fun loadData(reviewId: Int) {
        showLoading(mContext)
        // doOnTerminate hides the indicator just before completion or an error reaches the
        // subscriber, so it is already gone when an error callback runs. The current millisecond
        // time is sent alongside the id.
        addSubscribe(
            mApi.getVisitorRecordDetail("${mContext.getSharedPref().mortarUrl}api/visitorRegister/visitorRecordDetail", reviewId, System.currentTimeMillis())
                .sanitizeJson()
                .doOnTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<VisitorRecordDetailData>(mView) {
                    override fun onNext(data: VisitorRecordDetailData) {
                        mView!!.loadSuccess(data)
                    }
                })
        )
    }


}
