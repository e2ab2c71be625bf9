/*
 * One entry of OfflineCodeData.mortarCardList, holding only a card number String.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class MortarCard(
    val mortarCardCardNo: String = ""
)
