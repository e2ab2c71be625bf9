/*
 * Screen callbacks receiving an InfoCollection, an Int type code, and a collectionSuccess callback
 * that carries no data.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.InfoCollection

interface BusinessDetailView : BaseView {
    fun loadSuccess(data: InfoCollection)
    fun checkTypeSuccess(type: Int)
    fun collectionSuccess()
}
