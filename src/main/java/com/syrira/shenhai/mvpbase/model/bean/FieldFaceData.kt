/*
 * An Int id, a name and an Int fieldFaceIsDefault, defaulting to 0.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class FieldFaceData(
    val fieldFaceId: Int = 0,
    val fieldFaceName: String = "",
    val fieldFaceIsDefault: Int = 0
)
