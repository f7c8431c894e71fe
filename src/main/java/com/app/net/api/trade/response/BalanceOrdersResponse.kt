/*
 * Wraps a single Holding string read from a trade response.
 */
package com.app.net.api.trade.response

import com.google.gson.annotations.SerializedName

data class BalanceOrdersResponse(
    @SerializedName("Holding")
    val holding: String,
)
