package com.syrira.shenhai.mvpbase.model.bean

/**
 * description 初始化返回数据
 *
 **/
data class CodeData(
        val floorList: List<Floor> = emptyList(),
        val buildList: List<String> = emptyList(),
        //是否有电梯二维码 0:无，1：有
        val haveElevatorQrCode: Int = -1,
        //是否有墙码二维码 0:无，1：有
        val haveMortarQrCode: Int = -1,
        //墙码二维码
        val mortarQRCode: String = "",
        //电梯二维码
        val elevatorQRCode: String = ""
)
