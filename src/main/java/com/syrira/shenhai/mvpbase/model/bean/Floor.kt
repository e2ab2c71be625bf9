/*
 * A buildName and floorName pair of Strings, both defaulting to empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class Floor(
    val buildName: String = "",
    val floorName: String = ""
)
