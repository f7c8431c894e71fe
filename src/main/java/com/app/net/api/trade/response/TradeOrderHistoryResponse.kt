/*
 * Maps one page of order history from JSON. The paging counters stay strings, and the records key
 * fills orderHistoryResponse, which is an empty list when the key is absent.
 */
package com.app.net.api.trade.response

import com.google.gson.annotations.SerializedName

data class TradeOrderHistoryResponse(
    @SerializedName("total")
    val total: String = "",
    @SerializedName("size")
    val size: String = "",
    @SerializedName("current")
    val current: String = "",
    @SerializedName("pages")
    val pages: String = "",
    @SerializedName("records")
    val orderHistoryResponse: List<OrderHistoryResponse> = listOf()
)
