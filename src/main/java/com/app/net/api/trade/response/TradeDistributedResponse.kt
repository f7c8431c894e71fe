/*
 * Wraps the list of distribution price levels read from the JSON "items" key.
 */
package com.app.net.api.trade.response

import com.google.gson.annotations.SerializedName

data class TradeDistributedResponse(
    @SerializedName("items")
    val items: List<TradeDistributedItem>
)
