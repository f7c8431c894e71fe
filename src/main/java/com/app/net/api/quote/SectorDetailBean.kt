package com.app.net.api.quote

import com.google.gson.annotations.SerializedName

/**
 * 版块
 */
data class SectorDetailBean(
    @SerializedName("marketCapital") val marketCapital: String = "",
    @SerializedName("sectorDown") val sectorDown: Int = 0,
    @SerializedName("sectorEq") val sectorEq: Int = 0,
    @SerializedName("sectorUp") val sectorUp: Int = 0,
    @SerializedName("nominal") val nominal:String = "",
    @SerializedName("change") val change:String = "",
    @SerializedName("changePercent") val changePercent:String = "",
    @SerializedName("symbolDetails") val symbolDetails:List<SymbolDetail> = listOf(),
)
