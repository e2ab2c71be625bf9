/*
 * Holds one daily assessment record as immutable data, with the score and label JSON kept as raw
 * strings.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every property has a default, so it can be built with no arguments, and equality compares all
 * sixteen properties.
 */
data class AssessDailyRecord(
    val recordId: Int = 0,
    val companyId: Int = 0,
    val companyName: String = "",
    val projectName: String = "",
    val createTime: String = "",
    val staffName: String = "",
    val recordType: Int = 0,
    val companySecAreaId: Int = 0,
    val companyFirstAreaId: Int = 0,
    val secAreaName: String = "",
    val firstAreaName: String = "",
    val assessItemName: String = "",
    val assessItemType: Int = 0,
    val assessItemScore: Int = 0,
    val score: String = "",
    val assessDailyRecordLabelJson: String = ""
)
