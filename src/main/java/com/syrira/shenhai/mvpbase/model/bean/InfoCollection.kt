/*
 * Pairs isCollection with a BusinessBean and an InformationPublish, both built by default.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class InfoCollection(
    val isCollection: Int = 0,
    val policy: BusinessBean = BusinessBean(),
    val informationPublish: InformationPublish = InformationPublish()
)
