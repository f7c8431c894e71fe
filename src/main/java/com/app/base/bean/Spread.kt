/*
 * Maps one Gson spread entry whose JSON keys are From, To and Value.
 */
package com.app.base.bean

import com.google.gson.annotations.SerializedName

data class Spread(
    @SerializedName("From")
    val from: Double,
    @SerializedName("To")
    val to: Double,
    @SerializedName("Value")
    val value: Double
)
