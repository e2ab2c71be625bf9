/*
 * Unlike most beans here, the start and end times are Strings; visitorReviewId, visitorReviewNum
 * and visitorReviewIsPark are Ints defaulting to 0, the rest empty strings.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class VisitorRecordDetailData(
    val visitorReviewId: Int = 0,
    val visitorReviewName: String = "",
    val visitorReviewContract: String = "",
    val visitorReviewIdcard: String = "",
    val visitorReviewRemark: String = "",
    val visitorReviewStartTime: String = "",
    val visitorReviewEndTime: String = "",
    val companyName: String = "",
    val visitorReviewNum: Int = 0,
    val visitorReviewIsPark: Int = 0
)
