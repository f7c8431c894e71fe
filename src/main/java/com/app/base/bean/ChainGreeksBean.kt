/*
 * Maps one option symbol's Gson fields: implied volatility, the five Greeks and two leverage
 * figures, all held as strings for callers to parse.
 */
package com.app.base.bean

import com.google.gson.annotations.SerializedName

data class ChainGreeksBean(
    @SerializedName("symbol")
    val symbol:String,
    @SerializedName("iv")
    val iv:String,
    @SerializedName("delta")
    val delta:String,
    @SerializedName("gamma")
    val gamma:String,
    @SerializedName("vega")
    val vega:String,
    @SerializedName("theta")
    val theta:String,
    @SerializedName("rho")
    val rho:String,
    @SerializedName("leverage")
    val leverage:String,
    @SerializedName("effLeverage")
    val effLeverage:String,
)
