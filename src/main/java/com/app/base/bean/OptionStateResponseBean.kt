/*
 * Parsed with Gson: fields stay nullable, and absent keys keep the empty or zero defaults.
 */
package com.app.base.bean

import com.google.gson.annotations.SerializedName

data class OptionStateResponseBean(
    @SerializedName("state") val state: String? = "",
    @SerializedName("nowTime") val nowTime: Long? = 0L,
    @SerializedName("currentTime") val currentTime: Long? = 0L,
)
