package com.syrira.shenhai.mvpbase.model.bean

/**
 * 规则列表
 **/
data class RuleData(
    val wrId: Int = 0,
    val wrName: String = "",
    val wrRate: Double = 0.0,
    val wrUnit: Double =0.0,
    val wrType: Int = 0,
    // 定额
    val wrPrice: Double= 0.0,
    // 具体描述
    val wrRemark: String = "",
    // 阶梯1价格
    val wrOnePrice: Double= 0.0,
    // 阶梯2水量
    val wrTwoNum: Double= 0.0,
    // 阶梯2价格
    val wrTwoPrice: Double = 0.0,
    // 阶梯3水量
    val wrThreeNum: Double= 0.0,
    // 阶梯3价格
    val wrThreePrice: Double= 0.0,
    val wrChannelId: Int = 0,
    val wrCreateTime: Long = 0,
    val wrCreateId: Int = 0
)
