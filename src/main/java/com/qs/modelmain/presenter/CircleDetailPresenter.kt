/*
 * Fetches one circle post by its interactionInfoId and passes the detail to loadSuccess. No
 * loading dialog is shown, and onError is not overridden.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.CircleDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CircleDetailData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class CircleDetailPresenter(private val mContext: Context) : BasePresenter<CircleDetailView>() {

    fun loadData(interactionInfoId: Long) {
        // No URL is passed here, unlike the presenters that build one from stored base URLs.
        addSubscribe(mApi.getCircleDetail(interactionInfoId)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<CircleDetailData>(mView) {
                override fun onNext(data: CircleDetailData) {
                    mView!!.loadSuccess(data)
                }
            }))
    }
}
