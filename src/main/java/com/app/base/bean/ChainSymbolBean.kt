package com.app.base.bean

import com.google.gson.annotations.SerializedName

/**
 * 期权-期权链
 * <p>
 *
 */
data class ChainSymbolBean(
    @SerializedName("strikePrice")
    val strikePrice: String,
    @SerializedName("callSymbol")
    val callSymbol: String,
    @SerializedName("putSymbol")
    val putSymbol: String,
    @SerializedName("callSymbolFiu")
    val callSymbolFiu: String,
    @SerializedName("putSymbolFiu")
    val putSymbolFiu: String
)
