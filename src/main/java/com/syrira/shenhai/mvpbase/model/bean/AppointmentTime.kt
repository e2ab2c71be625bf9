/*
 * A start and end Long pair; FieldAckData.appointmentTimeList holds these.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class AppointmentTime(
    val appStartTime: Long = 0L,
    val appEndTime: Long = 0L
)
