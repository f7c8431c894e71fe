package com.app.net.api.trade.response

import z2.c

/**
 * 证券持仓
 */
data class BalanceDetailResponse(
    /**
     * 持仓市值
     */
    @c("rtmvSum")
    val rtmvSum: String = "",

    /**
     * 当日盈亏
     */
    @c("plRealtimeSum")
    val plRealtimeSum: String = "",

    /**
     * 持仓盈亏占比
     */
    @c("navChg")
    val navChg: String = "",


    @c("instrumentBalanceDetailVos")
    val positionList:List<TradePositionResponse>? = listOf(),

    @c("AccountType")
    val accountType: String? = "",

    @c("AccountID")
    val accountId: String? = "",

    )
