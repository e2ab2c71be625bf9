/*
 * fieldFee defaults through 0.toFloat(), that is 0.0f; the image list and appointmentTimeList,
 * AppointmentTime start and end pairs, default to empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class FieldAckData(
    val fieldName: String = "",
    val fieldTypeName: String = "",
    val fieldAddress: String = "",
    val fieldCapacity: String = "",
    val fieldFee: Float = 0.toFloat(),
    val fieldIsSelected: Int = 0,
    val appointmentType: Int = 0,
    val fieldImageList: List<String> = listOf(),
    val appointmentTimeList: List<AppointmentTime> = listOf()
)
