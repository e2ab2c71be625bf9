package com.syrira.shenhai.mvpbase.model.bean

/**
 * Totals and counts stay strings; month defaults to 0 and both lists to empty.
 */
data class MothBillDetailData(
        val allMoney:String="",
        val allElectricMoney:String="",
        val allElectricNum:String="",
        val allWaterMoney:String="",
        val allWaterNum:String="",
        val month:Long=0,
        val title:String="",
        val waterList:List<WaterBillData> = listOf(),
        val electricList:List<ElectricBillData> = listOf(),
        val allNum:String=""
)
