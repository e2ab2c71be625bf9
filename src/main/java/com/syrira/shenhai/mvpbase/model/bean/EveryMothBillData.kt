/*
 * Wraps a BillData list, which is empty when no argument is given.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class EveryMothBillData(val list: List<BillData> = listOf())
