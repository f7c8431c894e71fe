package com.app.net.api.trade.response

/**
 * Quote snapshot with every figure kept as a string from the JSON, each defaulting to empty when
 * absent.
 */
data class PostPreDetail(
    @z2.c("change")
    val change: String = "",
    @z2.c("high")
    val high: String = "",
    @z2.c("low")
    val low: String = "",
    @z2.c("open")
    val open: String = "",
    @z2.c("turnover")
    val turnover: String = "",
    @z2.c("volume")
    val volume: String = "",
    @z2.c("nominal")
    val nominal: String = "",
    @z2.c("changePercent")
    val changePercent: String = ""
)
