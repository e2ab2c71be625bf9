/*
 * Three contactInformation Strings, a linkman, content and phone, all defaulting to empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ContactPhone(
    val contactInformationLinkman: String = "",
    val contactInformationContent: String = "",
    val contactInformationPhone: String = ""
)
