/*
 * Screen callbacks receiving a ChannelData through getDataSuccess, and an Int position through
 * deleteSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ChannelData

interface ParkChooseView : BaseView {
    fun getDataSuccess(data: ChannelData)

    fun deleteSuccess(position: Int)
}
