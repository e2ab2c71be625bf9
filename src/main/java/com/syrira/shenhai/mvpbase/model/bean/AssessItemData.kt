/*
 * Holds one assessment item, where only if_selected is mutable, so its selection can change in
 * place.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class AssessItemData(
    val assessItemId: Int = 0,
    val assessItemName: String = "",
    var if_selected: String = "",
    val assessItemType: Int = 0,
    val assessItemIsDel: Int = 0,
    val assessItemScore: Double = 0.0,
    val assessItemChannelId: Int = 0
)
