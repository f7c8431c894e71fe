package com.app.net.api.trade.response

import z2.c

/**
 * Every field defaults to an empty string, so a missing key yields "" rather than null, and
 * callers must parse the quantities themselves.
 */
data class AccountMaxBuyResponse(
    @c("MaxQty")
    val maxQty: String = "",

    @c("CashMaxQty")
    val cashMaxQty: String = "",

    @c("Holding")
    val holding: String = "",

    @c("ShortSell")
    val shortSell: String = "",

    )
