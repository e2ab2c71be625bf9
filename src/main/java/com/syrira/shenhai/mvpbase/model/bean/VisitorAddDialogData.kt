/*
 * Carries only a name String, defaulting to an empty string.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class VisitorAddDialogData(
    val name: String = ""
)
