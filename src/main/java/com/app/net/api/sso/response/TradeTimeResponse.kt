/*
 * One trade time entry read by Gson, with type, value and desc strings and a checked flag, each
 * given a default.
 */
package com.app.net.api.sso.response

import com.google.gson.annotations.SerializedName

data class TradeTimeResponse(
    @SerializedName("type")
    val type: String = "",
    @SerializedName("value")
    val value: String = "",
    @SerializedName("desc")
    val desc: String = "",
    @SerializedName("checked")
    val checked: Boolean = false
)
