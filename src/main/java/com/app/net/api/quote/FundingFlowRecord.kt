/*
 * Holds one dated funding-flow value, with both fields as strings.
 */
package com.app.net.api.quote

import com.google.gson.annotations.SerializedName

data class FundingFlowRecord(
    @SerializedName("date")
    val date: String = "",
    @SerializedName("flow")
    val flow: String = ""
)
