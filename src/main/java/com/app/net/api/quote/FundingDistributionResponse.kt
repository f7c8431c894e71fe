/*
 * Groups the funding-analysis payload: two string thresholds, distribution rows for the current
 * day and for history, and flow records.
 */
package com.app.net.api.quote

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor, and lists missing from the
 * JSON stay empty.
 */
data class FundingDistributionResponse(
    @SerializedName("configHigh")
    val configHigh: String = "",
    @SerializedName("configLow")
    val configLow: String = "",
    @SerializedName("currDayFundingDistribution")
    val currDayFundingDistribution: List<FundingDistributionItem> = emptyList(),
    @SerializedName("fundingFlowRecords")
    val fundingFlowRecords: List<FundingFlowRecord> = emptyList(),
    @SerializedName("hisFundingDistribution")
    val hisFundingDistribution: List<FundingDistributionItem> = emptyList(),
)
