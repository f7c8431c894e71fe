/*
 * Holds one funding-distribution row as received from the server, with every field kept as a
 * string.
 */
package com.app.net.api.quote

import com.google.gson.annotations.SerializedName

data class FundingDistributionItem(
    @SerializedName("ratio")
    val ratio: String = "",
    @SerializedName("tradingDirection")
    val tradingDirection: String = "",
    @SerializedName("amount")
    val amount: String = "",
    @SerializedName("date")
    val date: String = "",
)
