/*
 * Gson model for one option expiration entry, pairing an expiration string with a flag, both
 * defaulting to empty.
 */
package com.app.net.api.usoption.response

import com.google.gson.annotations.SerializedName

data class ApiUsOptionExpirationBean(
    @SerializedName("expiration")
    val expiration: String = "",
    @SerializedName("flag")
    val flag: String = "",
)
