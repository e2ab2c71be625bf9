/*
 * Lists the faces saved for field reservations and passes the whole list to the view at once.
 * There is no paging and no loading dialog.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.FieldFaceView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.FieldFaceData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class FieldFacePresenter(private val mContext: Context) : BasePresenter<FieldFaceView>() {

    fun loadData() {
        // Only the URL and a timestamp are sent, so the server decides whose faces come back.
        addSubscribe(mApi.fieldFaceList("${mContext.getSharedPref().mortarUrl}api/fieldFace/fieldFaceList", System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<List<FieldFaceData>>(mView) {
                override fun onNext(data: List<FieldFaceData>) {
                    mView!!.loadSuccess(data)
                }
            }))
    }
}
