/*
 * Wraps a UserBean with two Booleans and a channelName, each with a default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class UseInfoBean(
    val user: UserBean = UserBean(),
    val havaCompany: Boolean = false,
    val haveRemind: Boolean = false,
    val channelName: String = ""
)
