/*
 * Pages through the company phone directory, filtered by user name. loadData fetches page 1 for a
 * new search. loadMoreData fetches a later page for a name, and each reports through its own
 * callback. Both build the URL from the stored company base URL and send the current time in
 * milliseconds last.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.CompanyUserPhoneView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.CompanyUserPhoneData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class CompanyUserPhonePresenter(private val mContext: Context) : BasePresenter<CompanyUserPhoneView>() {
    /**
     * 企业通讯录，按姓名查找，第一页
     */
    fun loadData(userName: String) {
        addSubscribe(mApi.getComanyUsersPhone("${mContext.getSharedPref().companyUrl}api/companyUser/companyUserPhoneList", userName, 1, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<CompanyUserPhoneData>(mView) {
                override fun onNext(data: CompanyUserPhoneData) {
                    mView!!.loadSuccess(data)
                }
            }))
    }

    /**
     * 加载更多
     */
    fun loadMoreData(userName: String, pageIndex: Int) {
        // The caller tracks the page. Pass the same userName as the first call, or the added page
        // belongs to another search: page 2 of "Li" after page 1 of "Wang".
        addSubscribe(mApi.getComanyUsersPhone("${mContext.getSharedPref().companyUrl}api/companyUser/companyUserPhoneList", userName, pageIndex, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<CompanyUserPhoneData>(mView) {
                override fun onNext(data: CompanyUserPhoneData) {
                    mView!!.loadMoreSuccess(data)
                }
            }))
    }
}
