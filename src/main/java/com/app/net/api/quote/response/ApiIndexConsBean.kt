package com.app.net.api.quote.response

import z2.c

/**
 * The symbolCode key maps to symbol, and every field is nullable while still defaulting to "".
 */
data class ApiIndexConsBean(
    @c("changePercent")
    val changePercent: String? = "",
    @c("nominal")
    val nominal: String? = "",
    @c("symbolCode")
    val symbol: String? = ""
)
