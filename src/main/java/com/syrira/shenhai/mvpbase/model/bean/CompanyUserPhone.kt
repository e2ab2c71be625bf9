/*
 * The row type of CompanyUserPhoneData; here userPostionState is a String, unlike UserBean's Int.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class CompanyUserPhone(
    val userHeadThumb: String = "",
    val userName: String = "",
    val userPostionState: String = "",
    val userMobile: String = ""
)
