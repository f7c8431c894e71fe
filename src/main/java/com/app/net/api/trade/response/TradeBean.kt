/*
 * Holds one trade record that Gson parses from JSON, keeping price and quantity as strings. Each
 * field is mapped onto an ITrade property.
 */
package com.app.net.api.trade.response

import com.app.base.interfaces.ITrade
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

data class TradeBean(

    @SerializedName("amount")
    val amount: String,

    @SerializedName("exchangeId")
    val exchangeId: Int,

    @SerializedName("price")
    val price: String,

    @SerializedName("quantity")
    val quantity: String,

    @SerializedName("side")
    val side: Int,

    @SerializedName("symbol")
    val symbol: String,

    @SerializedName("tradeId")
    val ItradeId: String,

    @SerializedName("tradeTime")
    val tradeTime: Long,

    @SerializedName("tradingSessionType")
    val tradingSessionType: Int
) : ITrade {

    /**
     * Index is fixed at 0 for every parsed trade.
     */
    override val index: Int
        get() = 0

    override val time: Long
        get() = tradeTime

    /**
     * The JSON "tradeId" key is bound to ItradeId, and this override exposes it under the
     * interface name.
     */
    override val tradeId: String
        get() = this.ItradeId

    /**
     * Parsed again on each access: "12.5" gives 12.5, while a non-numeric string throws
     * NumberFormatException.
     */
    override val tradePrice: BigDecimal
        get() = price.toBigDecimal()

    override val tradeSessionType: Int
        get() = tradingSessionType

    override val tradeVolume: BigDecimal
        get() = quantity.toBigDecimal()

    override val buySell: Int
        get() = side
}
