package com.app.net.api.trade.response

import com.google.gson.annotations.SerializedName

/**
 * 成交列表
 *
 */
data class TradeListResponse(

    @SerializedName("rows")
    val rows: List<TradeBean>,

    @SerializedName("total")
    val total: Int

)
