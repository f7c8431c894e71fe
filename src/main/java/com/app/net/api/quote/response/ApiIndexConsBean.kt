/*
 * Index constituent row from Gson; the JSON key "symbolCode" fills symbol, and every field is
 * nullable.
 */
package com.app.net.api.quote.response

import com.google.gson.annotations.SerializedName

data class ApiIndexConsBean(
    @SerializedName("changePercent")
    val changePercent: String? = "",
    @SerializedName("nominal")
    val nominal: String? = "",
    @SerializedName("symbolCode")
    val symbol: String? = ""
)
