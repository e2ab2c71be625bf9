/*
 * One screen callback that receives a list of VisitorParkDetailData.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.VisitorParkDetailData

interface AddManageVisitorView : BaseView {
    fun loadSuccess(data: List<VisitorParkDetailData>)
}
