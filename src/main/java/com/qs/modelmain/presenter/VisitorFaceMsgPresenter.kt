/*
 * Loads the visitor face record for the phone number stored in shared preferences and passes it to
 * loadFaceSuccess. A loading indicator is shown first, and doAfterTerminate hides it once the
 * request succeeds or fails.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.VisitorFaceMsgView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.VisitorFaceData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class VisitorFaceMsgPresenter(private val mContext: Context) : BasePresenter<VisitorFaceMsgView>() {

    fun loadFaceData() {
        showLoading(mContext)
        // The base address and the phone are both read from shared preferences at call time, and
        // the current millisecond time goes with each request.
        addSubscribe(mApi.getVisitorFace("${mContext.getSharedPref().mortarUrl}api/parkVisitor/getVisitorFace", mContext.getSharedPref().phone, System.currentTimeMillis())
            .sanitizeJson().doAfterTerminate {
                dismissLoading()
            }
            .subscribeWith(object : CommonSubscriber<VisitorFaceData>(mView) {
                override fun onNext(data: VisitorFaceData) {
                    mView!!.loadFaceSuccess(data)
                }
            }))
    }
}
