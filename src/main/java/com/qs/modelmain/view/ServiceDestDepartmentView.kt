/*
 * Screen callbacks receiving a DepartmentNameData, plus an addOrderDepartmentSuccess callback that
 * carries no data.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.DepartmentNameData

interface ServiceDestDepartmentView : BaseView {
    fun getNamesSuccess(data: DepartmentNameData)
    fun addOrderDepartmentSuccess()
}
