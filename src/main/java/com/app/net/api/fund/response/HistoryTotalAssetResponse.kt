/*
 * Maps JSON key NAV to nav; empty when key is absent.
 */
package com.app.net.api.fund.response

import com.google.gson.annotations.SerializedName

data class HistoryTotalAssetResponse(
    @SerializedName("NAV") val nav: String = "",
)
