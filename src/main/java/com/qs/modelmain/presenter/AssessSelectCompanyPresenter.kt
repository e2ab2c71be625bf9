/*
 * Fetches the area list and a paged company list from the archives server and hands each result to
 * the attached view. Every request builds its URL by appending a path to archivesUrl from shared
 * preferences, runs the response through sanitizeJson, and registers the subscription with
 * addSubscribe. loadData always asks for page 1 with size 10 and reports through loadSuccess.
 * loadDataMore asks for a page the caller gives, with the same size, and reports through
 * loadMoreSuccess, so the caller keeps track of which page comes next.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.AssessSelectCompanyView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.AssessAreaData
import com.syrira.shenhai.mvpbase.model.bean.AssessCompanyData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class AssessSelectCompanyPresenter(private val mContext: Context) :
    BasePresenter<AssessSelectCompanyView>() {
    /***
     * 加载审核地区 部门数据
     */
    fun loadAreaData() {
        // archivesUrl is read again on each call, so a changed base URL takes effect on the next
        // request.
        mApi.loadAreaData(getSharedPref(mContext).archivesUrl + "api/user/getAllAreaListForAPP")
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<AssessAreaData>(mView) {
                override fun onNext(data: AssessAreaData) {
                    // mView!! throws if the view has been cleared before the response arrives.
                    mView!!.loadAreaDataSuccess(data)
                }

            })
            .run { addSubscribe(this) }
    }

    /**
     * companyName defaults to empty, so the first load can be made with only the two area ids.
     */
    fun loadData(firstAreaId: String, secondAreaId: String, companyName: String = "") {
        // The last argument is the current time in milliseconds, so no two requests send the same
        // value.
        mApi.getAssessCompanyList(
            getSharedPref(mContext).archivesUrl + "api/user/companyList",
            firstAreaId,
            secondAreaId,
            companyName,
            1,
            10,
            System.currentTimeMillis()
        )
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<AssessCompanyData>(mView) {
                override fun onNext(data: AssessCompanyData) {
                    mView!!.loadSuccess(data)
                }

            })
            .run { addSubscribe(this) }
    }

    fun loadDataMore(
        firstAreaId: String, secondAreaId: String, companyName: String,
        pageIndex: Int
    ) {
        // Page size stays 10 to match loadData. For example, pageIndex 2 lines up with the results
        // that follow loadData's first 10 only while both sizes agree.
        mApi.getAssessCompanyList(
            getSharedPref(mContext).archivesUrl + "api/user/companyList",
            firstAreaId,
            secondAreaId,
            companyName,
            pageIndex,
            10, System.currentTimeMillis()
        )
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<AssessCompanyData>(mView) {
                override fun onNext(data: AssessCompanyData) {
                    mView!!.loadMoreSuccess(data)
                }

            })
            .run { addSubscribe(this) }
    }
}
