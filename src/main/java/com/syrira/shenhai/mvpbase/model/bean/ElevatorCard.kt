/*
 * One entry of OfflineCodeData.elevatorCardList: a card number and elevatorCardEffTime, both
 * Strings.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ElevatorCard(
    val elevatorCardCardNo: String = "",
    val elevatorCardEffTime: String = ""
)
