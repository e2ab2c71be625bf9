/*
 * One screen callback receiving a ParkInfoClassify through loadClassifySuccess.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ParkInfoClassify

interface NewsView : BaseView {
    fun loadClassifySuccess(data: ParkInfoClassify)
}
