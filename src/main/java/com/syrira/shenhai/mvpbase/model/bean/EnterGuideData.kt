package com.syrira.shenhai.mvpbase.model.bean

/**
 * The guides of all entry types; each Guide names its type (0 企业, 1 商户, 2 孵化器).
 */
data class EnterGuideData(
    val guideList: List<Guide> = emptyList()
)
