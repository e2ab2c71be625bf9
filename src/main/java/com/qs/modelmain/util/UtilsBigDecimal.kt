package com.qs.modelmain.util

import java.math.BigDecimal
import java.math.RoundingMode

object UtilsBigDecimal {
    /**
     * v1 × v2 exactly (by the decimal texts of both), rounded half up to scale decimals.
     */
    fun mul1(v1: Double, v2: Double, scale: Int): Double =
        BigDecimal(v1.toString()).multiply(BigDecimal(v2.toString())).setScale(scale, RoundingMode.HALF_UP).toDouble()
}
