/*
 * Requests pages of ticket data from mApi.myTicket for a given state and passes each result to the
 * attached view. loadData always asks for page 1 with 10 items and reports through loadSuccess.
 * loadMoreData forwards the caller's page index and size and reports through loadMoreSuccess, so
 * the view can tell a refresh from an append. Neither method shows a loading indicator.
 */
package com.qs.modelmain.presenter

import android.content.Context
import com.qs.modelmain.view.TicketView
import com.syrira.shenhai.mvpbase.base.BasePresenter
import com.syrira.shenhai.mvpbase.extension.sanitizeJson
import com.syrira.shenhai.mvpbase.model.bean.ParkTicketData
import com.syrira.shenhai.mvpbase.model.http.CommonSubscriber

class TicketPresenter constructor(private val mContext: Context) : BasePresenter<TicketView>() {


    /**
     * 加载数据
     */
    fun loadData(state: Int) {
        addSubscribe(mApi.myTicket(state, 1, 10)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ParkTicketData>(mView) {
                override fun onNext(data: ParkTicketData) {
                    mView!!.loadSuccess(data)
                }
            }))
    }

    /**
     * 加载更多
     */
    fun loadMoreData(state: Int, pageIndex: Int, pageSize: Int) {
        addSubscribe(mApi.myTicket(state, pageIndex, pageSize)
            .sanitizeJson()
            .subscribeWith(object : CommonSubscriber<ParkTicketData>(mView) {
                override fun onNext(data: ParkTicketData) {
                    mView!!.loadMoreSuccess(data)
                }
            }))
    }

}
