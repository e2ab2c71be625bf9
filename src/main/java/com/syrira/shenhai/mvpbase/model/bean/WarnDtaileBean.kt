/*
 * Wraps a single DtaileBean in detail, defaulting to DtaileBean().
 */
package com.syrira.shenhai.mvpbase.model.bean

data class WarnDtaileBean(
    val detail: DtaileBean = DtaileBean()
)
