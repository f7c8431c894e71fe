package com.app.net.api.trade.response

import z2.c

/**
 * Top-level wrapper; model has no default, so a response missing it cannot supply one.
 */
data class NewIpoCenterResponse(
    @c("result")
    val result: String = "",
    @c("success")
    val success: Boolean = false,
    @c("model")
    val model: IpoCenterBean
)
