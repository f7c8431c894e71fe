package com.app.base.bean

import z2.c

/**
 * "exchange": "",//交易所
 * "market": "",//市场
 * "tradingSecStatus": "",//交易阶段
 * "tradingSession": ""//交易品种的时段短代码列表
 */
data class MarketResponseBean(
    @c("exchange") val exchange: String? = "",
    @c("market") val market: String? = "",
    @c("tradingSecStatus") val tradingSecStatus: String? = "",
    @c("tradingSession") val tradingSession: String? = ""
)
