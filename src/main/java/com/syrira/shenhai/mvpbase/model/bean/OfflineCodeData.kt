/*
 * Two lists, of ElevatorCard and MortarCard entries, each defaulting to empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class OfflineCodeData(
    val elevatorCardList: List<ElevatorCard> = listOf(),
    val mortarCardList: List<MortarCard> = listOf()
)
