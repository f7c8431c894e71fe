/*
 * Gson model for the getBasicNav result; every value, including nav and change, is kept as a
 * string.
 */
package com.app.net.api.fund.response

import com.google.gson.annotations.SerializedName

/**
 * navWoInsurance comes with Usd and Cny variants, and callers must parse all these strings before
 * doing arithmetic.
 */
data class TotalAssetResponse(
    @SerializedName("result") val result: String = "",
    @SerializedName("valueDate") val valueDate: String = "",
    @SerializedName("nav") val nav: String = "",
    /** 新的总资产 -> 新的风险度 */
    @SerializedName("navWoInsurance") val navWoInsurance: String? = "",
    @SerializedName("navWoInsuranceUsd") val navWoInsuranceUsd: String? = "",
    @SerializedName("navWoInsuranceCny") val navWoInsuranceCny: String? = "",
    /** 总盈亏 */
    @SerializedName("change") val change: String? = "",
    @SerializedName("rt") val rt: String = "",
    @SerializedName("ref") val ref: String = "",
)
