/*
 * One screen callback receiving a MutableList of AssessItemData, so the receiver may change the
 * list.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.AssessItemData

interface AssessSelectItemView : BaseView {
    fun loadSuccess(data: MutableList<AssessItemData>)
}
