package com.app.net.api.trade.response

import z2.c

/**
 * One page of order history; paging counts arrive as strings and records defaults to an empty
 * list.
 */
data class TradeOrderHistoryResponse(
    @c("total")
    val total: String = "",
    @c("size")
    val size: String = "",
    @c("current")
    val current: String = "",
    @c("pages")
    val pages: String = "",
    @c("records")
    val orderHistoryResponse: List<OrderHistoryResponse> = listOf()
)
