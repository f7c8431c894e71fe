package com.app.base.bean

import z2.c

/**
 * Only buyFees carries a serialized-name annotation; sellFees relies on its property name.
 */
data class CalculatorBean(
    @c("buyFees")
    val buyFees: Fees,
    val sellFees: Fees
)
