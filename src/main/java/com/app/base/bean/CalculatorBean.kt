package com.app.base.bean

import com.google.gson.annotations.SerializedName

/**
 * Holds buy-side and sell-side Fees; only buyFees names its JSON key explicitly.
 */
data class CalculatorBean(
    @SerializedName("buyFees")
    val buyFees: Fees,
    val sellFees: Fees
)
