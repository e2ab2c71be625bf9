/*
 * Holds one month's bill summary: string totals for money, electricity and water, a numeric month,
 * a title and separate water and electric item lists.
 */
package com.syrira.shenhai.mvpbase.model.bean

data class MothBillDetailData(
        private val allMoney:String="",
        private val allElectricMoney:String="",
        private val allElectricNum:String="",
        private val allWaterMoney:String="",
        private val allWaterNum:String="",
        val month:Long=0,
        private val title:String="",
        private val waterList:List<WaterBillData> = listOf(),
        private val electricList:List<ElectricBillData> = listOf(),
        val allNum:String=""
) {
    /**
     * Only month and allNum are public; the other eight properties are private and are read
     * through these getters.
     */
    fun getAllMoney(): String = allMoney
    fun getAllElectricMoney(): String = allElectricMoney
    fun getAllElectricNum(): String = allElectricNum
    fun getAllWaterMoney(): String = allWaterMoney
    fun getAllWaterNum(): String = allWaterNum
    fun getTitle(): String = title
    /**
     * Both lists default to an empty list when the constructor omits them.
     */
    fun getWaterList(): List<WaterBillData> = waterList
    fun getElectricList(): List<ElectricBillData> = electricList
}
