/*
 * Describes one price level of a trade distribution, with buy, sell, equal and total volumes held
 * as strings.
 */
package com.app.net.api.trade.response

import com.google.gson.annotations.SerializedName

/**
 * maxCountVolume, tag and proportion carry no SerializedName, so Gson binds them by their Kotlin
 * names; only proportion is nullable.
 */
data class TradeDistributedItem(
    // Buy quantity
    @SerializedName("buyVolume")
    val buyVolume: String,

    // Count volume
    @SerializedName("countVolume")
    val countVolume: String,

    @SerializedName("eqVolume")
    val eqVolume: String,

    @SerializedName("price")
    val price: String,

    // Sell quantity
    @SerializedName("sellVolume")
    val sellVolume: String,

    @SerializedName("volumePre")
    val volumePre: String,

    val maxCountVolume: String,

    val tag: Boolean,

    val proportion: String? = "",
) {
    val isTag: Boolean get() = tag
}
