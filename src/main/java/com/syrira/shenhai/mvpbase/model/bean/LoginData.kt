/*
 * Every field but userToken, userMobile and roleName is an Int defaulting to 0.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class LoginData(
    val userId: Int = 0,
    val userToken: String = "",
    val userMobile: String = "",
    val userConfirmState: Int = 0,
    val userPostionState: Int = 0,
    val roleName: String = "",
    val isLogin: Int = 0
)
