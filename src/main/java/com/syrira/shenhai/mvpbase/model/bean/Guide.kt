/*
 * One entry of EnterGuideData.guideList; guideType is an Int defaulting to 0, beside two Strings.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class Guide(
    val guideIcon: String = "",
    val guideClassify: String = "",
    val guideType: Int = 0
)
