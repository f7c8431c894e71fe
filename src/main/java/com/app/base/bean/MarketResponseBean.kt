package com.app.base.bean

import com.google.gson.annotations.SerializedName

/**
 * "exchange": "",//交易所
 * "market": "",//市场
 * "tradingSecStatus": "",//交易阶段
 * "tradingSession": ""//交易品种的时段短代码列表
 */
data class MarketResponseBean(
    @SerializedName("exchange") val exchange: String? = "",
    @SerializedName("market") val market: String? = "",
    @SerializedName("tradingSecStatus") val tradingSecStatus: String? = "",
    @SerializedName("tradingSession") val tradingSession: String? = ""
)
