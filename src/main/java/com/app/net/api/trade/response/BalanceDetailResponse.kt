package com.app.net.api.trade.response

import com.google.gson.annotations.SerializedName

/**
 * 证券持仓
 */
data class BalanceDetailResponse(
    /**
     * 持仓市值
     */
    @SerializedName("rtmvSum")
    val rtmvSum: String = "",

    /**
     * 当日盈亏
     */
    @SerializedName("plRealtimeSum")
    val plRealtimeSum: String = "",

    /**
     * 持仓盈亏占比
     */
    @SerializedName("navChg")
    val navChg: String = "",


    @SerializedName("instrumentBalanceDetailVos")
    val positionList:List<TradePositionResponse>? = listOf(),

    @SerializedName("AccountType")
    val accountType: String? = "",

    @SerializedName("AccountID")
    val accountId: String? = "",

    )
