/*
 * Carries maximum-buy quantity figures from a trade response, each JSON key mapped by Gson through
 * SerializedName.
 */
package com.app.net.api.trade.response

import com.google.gson.annotations.SerializedName

/**
 * Quantities stay strings, and a missing key leaves an empty string.
 */
data class AccountMaxBuyResponse(
    @SerializedName("MaxQty")
    val maxQty: String = "",

    @SerializedName("CashMaxQty")
    val cashMaxQty: String = "",

    @SerializedName("Holding")
    val holding: String = "",

    @SerializedName("ShortSell")
    val shortSell: String = "",

    @SerializedName("MarginMaxQty")
    val marginMaxQty: String = "",

    )
