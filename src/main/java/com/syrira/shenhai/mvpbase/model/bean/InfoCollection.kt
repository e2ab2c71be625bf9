package com.syrira.shenhai.mvpbase.model.bean

/**
 * Callers read isCollection both as a property and as isCollection(); the property getter
 * gets another JVM name so the two do not clash.
 */
data class InfoCollection(
    @get:JvmName("getIsCollectionValue")
    val isCollection: Int = 0,
    val policy: BusinessBean = BusinessBean(),
    val informationPublish: InformationPublish = InformationPublish()
) {
    fun isCollection(): Int = isCollection
}
