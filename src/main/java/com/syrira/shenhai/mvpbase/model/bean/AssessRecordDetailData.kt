/*
 * Holds one assessment daily record's details as an immutable value: company, area, project, staff
 * and item fields, with the label data kept as an unparsed string.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Each property defaults to an empty string or zero, so construction with no arguments never
 * yields nulls.
 */
data class AssessRecordDetailData(
    val companyName: String = "",
    val assessProjectName: String = "",
    val assessDailyRecordCreateTime: String = "",
    val assessStaffName: String = "",
    val assessDailyRecordType: Int = 0,
    val assessDailyRecordDetail: String = "",
    val assessDailyRecordImage: String = "",
    val assessItemName: String = "",
    val assessItemType: Int = 0,
    val assessItemScore: Int = 0,
    val companyFirstAreaId: Int = 0,
    val companySecAreaId: Int = 0,
    val companyId: Int = 0,
    val secAreaName: String = "",
    val firstAreaName: String = "",
    val assessDailyRecordLabelJson: String = "",
    val assessDailyRecordDays: Int = 0
)
