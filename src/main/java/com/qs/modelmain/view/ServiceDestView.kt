/*
 * Screen callbacks that each receive a ServiceDestData, through loadSuccess and through
 * loadMoreSuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ServiceDestData

interface ServiceDestView : BaseView {
    fun loadSuccess(data: ServiceDestData)
    fun loadMoreSuccess(data: ServiceDestData)
}
