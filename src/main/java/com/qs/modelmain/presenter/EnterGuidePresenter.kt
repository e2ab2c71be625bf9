/*
 * Loads the move-in guide in one request and hands it to loadSuccess. There is no paging, no
 * loading dialog and no error override.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.EnterGuideView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.EnterGuideData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class EnterGuidePresenter(private val mContext: Context) : BasePresenter<EnterGuideView>() {
    /**
     * 入驻指南
     */
    fun loadData() {
        // No arguments are sent, so every call gets the same list from the server.
        addSubscribe(mApi.getEnterGuideList()
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<EnterGuideData>(mView) {
                override fun onNext(data: EnterGuideData) {
                    mView!!.loadSuccess(data)
                }
            })
        )
    }
}
