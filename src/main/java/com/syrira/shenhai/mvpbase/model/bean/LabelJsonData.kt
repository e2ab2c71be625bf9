/*
 * Holds a fixed label name and a mutable selection flag that starts false.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class LabelJsonData(
    val labelName: String = "",
    var isMarkSelected: Boolean = false
)
