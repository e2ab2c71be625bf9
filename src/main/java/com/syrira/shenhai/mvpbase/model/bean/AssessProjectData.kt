/*
 * Holds one assessment project's fields as read-only values with defaults, plus two mutable
 * Boolean selection flags that callers can toggle after construction.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every parameter has a default, so the no-argument constructor gives zeros, empty strings and new
 * Any() objects; equals and hashCode include both var flags, so toggling one changes equality.
 */
data class AssessProjectData(
    val assessProjectId: Int = 0,
    val assessProjectName: String = "",
    val assessProjectCycle: Int = 0,
    val assessProjectCycleType: Int = 0,
    val assessProjectCycleStartTime: Any = Any(),
    val assessProjectCycleMonth: Any = Any(),
    val assessProjectExpiryDay: Int = 0,
    val assessProjectRemark: String = "",
    val assessProjectChannelId: Int = 0,
    val assessProjectIsDel: Int = 0,
    val assessProjectDepartmentId: Int = 0,
    val assessProjectState: Int = 0,
    val assessProjectComplete: String = "",
    val assessProjectIsNeedImage: Int = 0,
    var pro_isSelected:Boolean = false,
    var isSelected:Boolean = false,
    val assessProjectLabelJson: String = ""
)
