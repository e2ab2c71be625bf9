/*
 * Immutable record of one policy entry: identifiers, display text, classification, images, weight,
 * integer status fields and content.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every property is a val with a default, so it can be built with no arguments, and changed values
 * need copy().
 */
data class BusinessBean(
    val policyId: Long = 0L,
    val policyCode: String = "",
    val policyName: String = "",
    val policyKeyWord: String = "",
    val policyClassify: Int = 0,
    val policyPic: String = "",
    val policyWeight: Int = 0,
    val policyIsRecommend: Int = 0,
    val policyIcon: String = "",
    val policyColor: Int = 0,
    val policyCreateTime: Long = 0L,
    val policyIsDel: Int = 0,
    val policyChannelId: Int = 0,
    val policyCreator: String = "",
    val policyContent: String = ""
)
