/*
 * Holds one record's type, number, area, creation and handling times, handling result, state,
 * pictures and counts. Every property is an immutable val with a default, so the record can be
 * built with no arguments.
 */
package com.syrira.shenhai.mvpbase.model.bean

/**
 * Both time fields default to -1L, while the Int codes default to 0 and the text fields default to
 * empty strings.
 */
data class DtaileBean(val id: Int = 0,
                      val type: String = "",
                      val typeName: String = "",
                      val no :String = "",
                      val dealRemark :String = "",
                      val areaName : String = "",
                      val areaInfo : String = "",
                      val createTime : Long = -1L,
                      val dealTime : Long = -1L,
                      val dealResultType :Int = 0,
                      val dealName :String = "",
                      val state : Int = 0,
                      val warnPic : String = "",
                      val name : String = "",
                      val picUrl : String = "",
                      val areaDetail : String = "",
                      val warnNum : Int = 0
                      )
