/*
 * One screen callback receiving the loaded ShuidianRuleData.
 */
package com.qs.modelmain.view

import com.syrira.shenhai.mvpbase.base.BaseView
import com.syrira.shenhai.mvpbase.model.bean.ShuidianRuleData

interface ShuidianRuleView : BaseView {
    fun loadSuccess(data: ShuidianRuleData)
}
