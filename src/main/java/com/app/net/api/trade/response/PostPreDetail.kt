/*
 * Holds price statistics parsed by Gson: change, high, low, open, turnover, volume, nominal and
 * change percent, each kept as a string.
 */
package com.app.net.api.trade.response

/**
 * Every value defaults to an empty string when its key is absent, so callers that convert these to
 * numbers must handle the empty case.
 */
data class PostPreDetail(
    @com.google.gson.annotations.SerializedName("change")
    val change: String = "",
    @com.google.gson.annotations.SerializedName("high")
    val high: String = "",
    @com.google.gson.annotations.SerializedName("low")
    val low: String = "",
    @com.google.gson.annotations.SerializedName("open")
    val open: String = "",
    @com.google.gson.annotations.SerializedName("turnover")
    val turnover: String = "",
    @com.google.gson.annotations.SerializedName("volume")
    val volume: String = "",
    @com.google.gson.annotations.SerializedName("nominal")
    val nominal: String = "",
    @com.google.gson.annotations.SerializedName("changePercent")
    val changePercent: String = ""
)
