package com.app.net.api.trade.response

import com.google.gson.annotations.SerializedName

/**
 * One row of the order list (listByAccountId); the keys are those of the order history rows,
 * which OrderHistoryResponse.toTradeOrderListResponse copies across.
 */
data class TradeOrderListResponse(
    @SerializedName("orderNo") val orderNo: String = "",
    @SerializedName("exchange") val exchange: String = "",
    @SerializedName("symbol") val symbol: String = "",
    @SerializedName("side") val side: String = "",
    @SerializedName("status") val status: String = "",
    @SerializedName("price") val price: String = "0",
    @SerializedName("ordType") val ordType: String = "",
    @SerializedName("orderQty") val orderQty: String = "0",
    @SerializedName("cumQty") val cumQty: String = "0",
    @SerializedName("inputTime") val inputTime: String = "",
    @SerializedName("sname") val sname: String = "",
    @SerializedName("sname1") val sname1: String = "",
    @SerializedName("sname2") val sname2: String = "",
    @SerializedName("securityType") val securityType: String? = "",
    @SerializedName("statusFlag") val statusFlag: String = "",
    @SerializedName("queueControl") val queueControl: String? = "",
    @SerializedName("underlying") val underlying: String? = "",
    @SerializedName("maturityDate") val maturityDate: String? = "",
    @SerializedName("putOrCall") val putOrCall: String? = "",
    @SerializedName("strikePrice") val strikePrice: String? = "",
    @SerializedName("symbolId") val symbolId: String? = "",
)
