/*
 * Holds an order's public money string plus six private string fields, each defaulting to empty,
 * which are read through the explicit getter functions below.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class MakeOrderData(
        val money: String="",
        private val appid: String="",
        private val sign: String="",
        private val prepayid: String="",
        private val partnerid: String="",
        private val noncestr: String="",
        private val timestamp: String=""
) {
    /**
     * Private constructor properties get no Kotlin getters, so these functions are the only way to
     * read them from outside.
     */
    fun getAppid(): String = appid
    fun getSign(): String = sign
    fun getPrepayid(): String = prepayid
    fun getPartnerid(): String = partnerid
    fun getNoncestr(): String = noncestr
    fun getTimestamp(): String = timestamp
}
