/*
 * Top-level envelope: success and result describe the call, and model carries the cards and
 * counts.
 */
package com.app.net.api.trade.response

import com.google.gson.annotations.SerializedName

data class NewIpoCenterResponse(
    @SerializedName("result")
    val result: String = "",
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("model")
    val model: IpoCenterBean
)
