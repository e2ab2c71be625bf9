/*
 * Lists bookable fields page by page. loadData gets page 1 for loadSuccess, and loadMoreData gets
 * the caller's page for loadMoreSuccess. Both use the stored mortar base URL.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.FieldSelectView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.FieldData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class FieldSelectPresenter(private val mContext: Context) : BasePresenter<FieldSelectView>() {
    /**
     * 可预约场地，第一页
     */
    fun loadData() {
        // Page is fixed at 1 here. loadMoreData passes the same empty string as the third
        // argument.
        addSubscribe(mApi.getFieldList("${mContext.getSharedPref().mortarUrl}api/field/fieldList", 1, "", System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<FieldData>(mView) {
                override fun onNext(data: FieldData) {
                    mView!!.loadSuccess(data)
                }
            })
        )
    }

    fun loadMoreData(pageIndex: Int) {
        // pageIndex is not checked, so passing 1 returns the first page again through
        // loadMoreSuccess.
        addSubscribe(mApi.getFieldList("${mContext.getSharedPref().mortarUrl}api/field/fieldList", pageIndex, "", System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<FieldData>(mView) {
                override fun onNext(data: FieldData) {
                    mView!!.loadMoreSuccess(data)
                }
            })
        )
    }
}
