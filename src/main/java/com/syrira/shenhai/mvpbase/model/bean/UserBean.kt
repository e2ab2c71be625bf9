/*
 * The user held by UseInfoBean; the names are Strings, and the three state fields are Ints
 * defaulting to 0.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class UserBean(
    val userName: String = "",
    val userHeadThumb: String = "",
    val companyName: String = "",
    val roleName: String = "",
    val userConfirmState: Int = 0,
    val userPostionState: Int = 0,
    val userGuardState: Int = 0
)
