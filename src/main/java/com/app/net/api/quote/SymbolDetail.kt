package com.app.net.api.quote

import z2.c

/**
 * Every field except nominal defaults to an empty string, so a missing key reads as "" and only
 * nominal can be null.
 */
data class SymbolDetail(
    @c("change")
    val change: String = "",
    @c("changePercent")
    val changePercent: String = "",
    @c("marketCapital")
    val marketCapital: String = "",
    @c("nominal")
    val nominal: String? = null,
    @c("symbolCode")
    val symbolCode: String = "",
    @c("symbolName")
    val symbolName: String = "",
    @c("turnover")
    val turnover: String = "",
    @c("turnoverRate")
    val turnoverRate: String = "",
    @c("mcRatio")
    val mcRatio: String = "",
)
