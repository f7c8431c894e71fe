/*
 * Holds one symbol's quote detail decoded by Gson, with every value kept as text; each
 * SerializedName key matches its property name.
 */
package com.app.net.api.quote

import com.google.gson.annotations.SerializedName

/**
 * Only nominal defaults to null; every other field defaults to an empty string.
 */
data class SymbolDetail(
    @SerializedName("change")
    val change: String = "",
    @SerializedName("changePercent")
    val changePercent: String = "",
    @SerializedName("marketCapital")
    val marketCapital: String = "",
    @SerializedName("nominal")
    val nominal: String? = null,
    @SerializedName("symbolCode")
    val symbolCode: String = "",
    @SerializedName("symbolName")
    val symbolName: String = "",
    @SerializedName("turnover")
    val turnover: String = "",
    @SerializedName("turnoverRate")
    val turnoverRate: String = "",
    @SerializedName("mcRatio")
    val mcRatio: String = "",
)
