/*
 * Screen callbacks that each receive a ParkTicketData, through loadSuccess and through
 * loadMoreSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ParkTicketData

interface TicketView : BaseView {
    fun loadSuccess(data: ParkTicketData)
    fun loadMoreSuccess(data: ParkTicketData)
}
