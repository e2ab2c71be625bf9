package com.syrira.shenhai.mvpbase.model.bean

/**
 * Every field defaults to empty text, so absent values read as "" rather than null.
 */
data class MakeOrderData(
        val money: String="",
        val appid: String="",
        val sign: String="",
        val prepayid: String="",
        val partnerid: String="",
        val noncestr: String="",
        val timestamp: String=""
)
