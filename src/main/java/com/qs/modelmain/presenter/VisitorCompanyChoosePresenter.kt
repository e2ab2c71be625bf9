/*
 * Fetches the visitor company list from the server address kept in shared preferences and hands it
 * to the view through getListSuccess, wrapping the request in a loading indicator.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.VisitorCompanyChooseView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class VisitorCompanyChoosePresenter(private val mContext: Context) : BasePresenter<VisitorCompanyChooseView>() {


    fun getCompanyList() {
        showLoading(mContext)
        // The path is appended directly to mortarUrl, so mortarUrl needs its trailing slash. Each
        // call also sends the current millisecond time, and doAfterTerminate hides the indicator
        // after success or error.
        addSubscribe(
            mApi.getVisitorCompanyList("${mContext.getSharedPref().mortarUrl}api/visitorRegister/companyList", System.currentTimeMillis())
                .sanitizeJson()
                .doAfterTerminate { dismissLoading() }
                .subscribeWith(object : CommonSubscriber<VisitorCompanyData>(mView) {
                    override fun onNext(data: VisitorCompanyData) {
                        mView!!.getListSuccess(data)
                    }
                })
        )
    }


}
