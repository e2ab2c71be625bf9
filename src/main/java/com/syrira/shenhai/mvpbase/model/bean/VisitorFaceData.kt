/*
 * An Int id, a photo String and a Long create time.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class VisitorFaceData(
    val visitorFaceId: Int = 0,
    val photo: String = "",
    val visitorFaceCreateTime: Long = 0L
)
