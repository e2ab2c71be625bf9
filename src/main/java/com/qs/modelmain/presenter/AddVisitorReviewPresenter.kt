/*
 * Sends visitor-approval requests to the server and reports the results to an
 * AddVisitorReviewView. Each method builds its URL from the mortarUrl base stored in shared
 * preferences plus a fixed path, passes the call through sanitizeJson, and registers the
 * subscription with addSubscribe. Creating and editing a visitor both report through the same
 * addSuccess callback, while the company lookup hands its data to loadCompanyPositionSuccess.
 */
package com.qs.modelmain.presenter

import android.content.Context

import com.qs.modelmain.view.AddVisitorReviewView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.VisitorCompanyPositionData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class AddVisitorReviewPresenter(
    private val mContext: Context
) : BasePresenter<AddVisitorReviewView>() {

    //查询公司权限
    fun getCompanyAuthority(virtualId: Int) {
        // The path is appended directly to mortarUrl, so the stored base must end with a slash.
        // The current time in milliseconds goes last, so no two calls send the same value.
        addSubscribe(mApi.getCompanyAuthority(mContext.getSharedPref().mortarUrl + "api/visitorRegister/getCompanyAuthority",virtualId,System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<VisitorCompanyPositionData>(mView) {

                    override fun onNext(t: VisitorCompanyPositionData) {
                        mView!!.loadCompanyPositionSuccess(t)
                    }
                })
        )
    }

    //添加访客审批
    fun addVisitor(visitorReviewName : String,visitorReviewContract : String,visitorReviewCompanyId : Int,
                   visitorReviewIdcard : String,visitorReviewRemark : String,visitorReviewStartTime : String,
                   visitorReviewEndTime : String, visitorReviewVisitType : Any,   visitorReviewFaceId : Any,
                   visitorReviewNum :Int,   visitorReviewIsPark :Int) {
        // userId is read from shared preferences here rather than taken from the caller. It sits
        // between the end time and the visit type, in the argument order the API method expects.
        addSubscribe(mApi.addVisitorReview(mContext.getSharedPref().mortarUrl + "api/visitorRegister/addVisitorReview",visitorReviewName,
                visitorReviewContract,visitorReviewCompanyId,visitorReviewIdcard,visitorReviewRemark,visitorReviewStartTime,
                visitorReviewEndTime,mContext.getSharedPref().userId,visitorReviewVisitType,visitorReviewFaceId,visitorReviewNum,
                visitorReviewIsPark,System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<Any>(mView) {

                    override fun onNext(t: Any) {
                        mView!!.addSuccess()
                    }
                })
        )
    }

    //修改访客审批
    fun updateVisitor(visitorReviewId : Int,visitorReviewCreateTime : String,visitorReviewName : String,visitorReviewContract : String,visitorReviewCompanyId : Int,
                   visitorReviewIdcard : String,visitorReviewRemark : String,visitorReviewStartTime : String,
                   visitorReviewEndTime : String, visitorReviewVisitType : Any,   visitorReviewFaceId : Any,
                   visitorReviewNum :Int,   visitorReviewIsPark :Int) {
        // This sends the same fields as addVisitor plus the record id and its original create
        // time. Success also calls addSuccess, so the view cannot tell an edit from a create by
        // the callback alone.
        addSubscribe(mApi.updateVisitorReview(mContext.getSharedPref().mortarUrl + "api/visitorRegister/updateVisitorReview",visitorReviewId,visitorReviewCreateTime,visitorReviewName,visitorReviewContract,visitorReviewCompanyId,
                visitorReviewIdcard,visitorReviewRemark,visitorReviewStartTime,visitorReviewEndTime,
                mContext.getSharedPref().userId,visitorReviewVisitType,visitorReviewFaceId,visitorReviewNum,
                visitorReviewIsPark,System.currentTimeMillis())
                .sanitizeJson()
                .subscribeWith(object : CommonSubscriber<Any>(mView) {

                    override fun onNext(t: Any) {
                        mView!!.addSuccess()
                    }
                })
        )
    }


}
