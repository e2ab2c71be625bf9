/*
 * Loads one field's details by id and hands them to the view. A loading dialog is shown first, and
 * doOnTerminate hides it on success or error.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.FieldDetailView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.FieldDetailData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class FieldDetailPresenter(private val mContext: Context) : BasePresenter<FieldDetailView>() {
    /**
     * 场地详情
     */
    fun loadData(fieldId: Int) {
        showLoading(mContext)
        // The path is appended directly to the stored mortar base URL, so that base must end with
        // "/".
        addSubscribe(mApi.getFieldDetail("${mContext.getSharedPref().mortarUrl}api/field/fieldDetail", fieldId, System.currentTimeMillis())
            .sanitizeJson()
            .doOnTerminate { dismissLoading() }
            .subscribeWith(object : CommonSubscriber<FieldDetailData>(mView) {
                override fun onNext(data: FieldDetailData) {
                    mView!!.loadSuccess(data)
                }
            })
        )
    }
}
