/*
 * One option-chain entry with symbol, maturity date and flag; all nullable, empty by default.
 */
package com.app.net.api.fund.response

import com.google.gson.annotations.SerializedName

data class InstrumentOptionChains(
    @SerializedName("symbolId") val symbolId: String? = "",
    @SerializedName("maturityDate") val maturityDate: String? = "",
    @SerializedName("flag") val flag: String? = ""
)
