/*
 * Mutable record pairing an id with a path URL and a release flag.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class FourLayoutBean(
    var id: Int = 0,
    var pathUrl: String = "",
    var isRelease: String = ""
)
