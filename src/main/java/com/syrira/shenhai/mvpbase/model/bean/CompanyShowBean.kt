/*
 * Three Strings (showName, showSlogen, showThumbnail), each defaulting to an empty string.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CompanyShowBean(
    val showName: String = "",
    val showSlogen: String = "",
    val showThumbnail: String = ""
)
