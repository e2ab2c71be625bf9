/*
 * The row type of ServicePhoneData: four serve Strings, all defaulting to empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ServicePhone(
    val serveType: String = "",
    val serveCompanyName: String = "",
    val serveContactName: String = "",
    val serveContactTelephone: String = ""
)
