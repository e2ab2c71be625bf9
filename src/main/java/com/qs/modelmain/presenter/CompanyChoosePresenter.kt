/*
 * Searches the park's companies by a name keyword and reports the result through getListSuccess.
 * Each call is a fresh search, and no paging state is kept.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.CompanyChooseView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CompanyData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class CompanyChoosePresenter(private val mContext: Context) : BasePresenter<CompanyChooseView>() {

    /**
     * 园区企业列表，str 为名称关键字
     */
    fun getCompanyList(str: String) {
        // The keyword is sent unchanged; an empty string goes out as is.
        addSubscribe(mApi.getCompanyList(str)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<CompanyData>(mView) {
                override fun onNext(data: CompanyData) {
                    mView!!.getListSuccess(data)
                }
            })
        )
    }
}
