/*
 * Loads one company's details by id and passes them to the view. It shows no loading dialog and
 * does not override error handling.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.CompanyDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CompanyShowBean
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class CompanyDetailPresenter(private val mContext: Context) : BasePresenter<CompanyDetailView>() {
    fun loadData(id: Long) {
        // The id is sent as given; nothing here checks it for zero or negative values.
        addSubscribe(mApi.getCompanyDetail(id).sanitizeJson()
            .subscribeWith(object : CommonSubscriber<CompanyShowBean>(mView) {
                override fun onNext(data: CompanyShowBean) {
                    mView!!.loadSuccess(data)
                }
            }))
    }
}
