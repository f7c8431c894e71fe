package com.app.net.api.trade.response

import z2.c

/**
 * Holding has no default, so callers must always supply it when building this directly.
 */
data class BalanceOrdersResponse(
    @c("Holding")
    val holding: String,
)
