/*
 * Screen callbacks that each receive a RechargeCenterData, through loadSuccess and through
 * loadMoreSuccess, with one type for both.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.RechargeCenterData

interface RechargeCenterView : BaseView {
    fun loadSuccess(data: RechargeCenterData)
    fun loadMoreSuccess(data: RechargeCenterData)
}
