/*
 * Carries only notRead, an Int that defaults to 0.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class AssessMessageIsReadData(
    val notRead: Int = 0
)
