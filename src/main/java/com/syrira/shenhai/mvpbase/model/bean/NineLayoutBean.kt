/*
 * Mutable numeric id and path string, both defaulted so construction needs no arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class NineLayoutBean(
        var id: Int = 0,
        var pathUrl: String = ""
)
