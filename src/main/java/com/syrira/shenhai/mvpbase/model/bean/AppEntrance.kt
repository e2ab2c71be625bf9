/*
 * One entry of IndexData.appEntranceList: two Int type codes, an icon String and a name.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class AppEntrance(
    val appEntranChooseType: Int = 0,
    val appEntranChooseTypeType: Int = 0,
    val appEntranChooseIco: String = "",
    val appEntranChooseName: String = ""
)
