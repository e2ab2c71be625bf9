/*
 * The same first four fields as FieldAckData, plus fieldDetail text and an image list.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class FieldDetailData(
    val fieldName: String = "",
    val fieldTypeName: String = "",
    val fieldAddress: String = "",
    val fieldCapacity: String = "",
    val fieldDetail: String = "",
    val fieldImageList: List<String> = listOf()
)
