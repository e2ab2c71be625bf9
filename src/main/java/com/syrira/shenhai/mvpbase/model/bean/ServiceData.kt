/*
 * Two ServiceBean lists, companyService and parkService, each defaulting to empty.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class ServiceData(
    val companyService: List<ServiceBean> = listOf(),
    val parkService: List<ServiceBean> = listOf()
)
