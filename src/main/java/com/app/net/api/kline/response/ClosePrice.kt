/*
 * Gson maps the JSON keys dayClose and lastDayClose onto two string close-price fields.
 */
package com.app.net.api.kline.response

import com.google.gson.annotations.SerializedName

data class ClosePrice(
    @SerializedName("dayClose")
    val dayClose: String,
    @SerializedName("lastDayClose")
    val lastDayClose: String,
)
