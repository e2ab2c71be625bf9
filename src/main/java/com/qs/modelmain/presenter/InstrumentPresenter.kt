/*
 * Pages through the instrument list for one instrument type and company. loadData gets page 1 and
 * loadMoreData a page the caller chooses. Both use the stored mortar base URL and an empty string
 * as the third argument.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.InstrumentView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.getSharedPref
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.InstrumentData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class InstrumentPresenter(private val mContext: Context) : BasePresenter<InstrumentView>() {

    fun loadData(instrumentType: Int, instrumentCompanyId: Int) {
        // The arguments after the URL are type, empty string, page, company id and the current
        // time in milliseconds.
        addSubscribe(mApi.getInstrumentList("${mContext.getSharedPref().mortarUrl}api/instrument/instrumentList", instrumentType, "", 1, instrumentCompanyId, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<InstrumentData>(mView) {
                override fun onNext(data: InstrumentData) {
                    mView!!.loadSuccess(data)
                }
            }))
    }

    fun loadMoreData(instrumentType: Int, pageIndex: Int, instrumentCompanyId: Int) {
        // Pass the same instrumentType and instrumentCompanyId as the loadData call, or the added
        // page comes from another list: type 1's page 2 after type 2's page 1.
        addSubscribe(mApi.getInstrumentList("${mContext.getSharedPref().mortarUrl}api/instrument/instrumentList", instrumentType, "", pageIndex, instrumentCompanyId, System.currentTimeMillis())
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<InstrumentData>(mView) {
                override fun onNext(data: InstrumentData) {
                    mView!!.loadMoreSuccess(data)
                }
            }))
    }
}
