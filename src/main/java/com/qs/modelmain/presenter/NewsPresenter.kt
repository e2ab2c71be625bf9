/*
 * Fetches the list of news classifies and hands it to the view, which builds one page per classify
 * from it.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.NewsView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ParkInfoClassify
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class NewsPresenter(private val mContext: Context) : BasePresenter<NewsView>() {
    /**
     * 资讯分类
     */
    fun loadClassify() {
        // No arguments are sent; only success is handled here, and errors are left to
        // CommonSubscriber.
        addSubscribe(mApi.getParkInfoClassify()
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ParkInfoClassify>(mView) {
                override fun onNext(data: ParkInfoClassify) {
                    mView!!.loadClassifySuccess(data)
                }
            }))
    }
}
