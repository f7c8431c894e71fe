/*
 * Holds one option-chain quote read by Gson, where most fields accept either a long or a short
 * JSON key. Every value stays a nullable string that defaults to empty. The IRealTime members
 * derive from these strings through shared formatting helpers, always under Exchange.USOption.
 */
package com.app.base.bean

import com.app.base.bean.type.Exchange
import com.app.base.bean.type.RealTimeState
import com.app.base.interfaces.IRealTime
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.formatRiseDrop
import com.app.base.utils.kt.formatSignedPrice
import com.app.base.utils.kt.parseBigDecimal
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * 期权链报价
 *
 */
data class ChainSnapshotBean(
    @SerializedName("symbol", alternate = ["s"])
    val symbol: String = "",
    @SerializedName(
        "bidPrice"
    )
    val bidPrice: String? = "",
    @SerializedName("bidVol", alternate = ["bidVolume"])
    val bidVol: String? = "",
    @SerializedName("askPrice")
    val askPrice: String? = "",
    @SerializedName("askVol", alternate = ["askVolume"])
    val askVol: String? = "",
    @SerializedName("last")
    val last: String? = "",
    @SerializedName("change", alternate = ["ch"])
    val change: String? = "",
    @SerializedName("leverage")
    val leverage: String? = "",
    @SerializedName("changeRate", alternate = ["chp"])
    val changeRate: String? = "",
    @SerializedName("volume", alternate = ["v"])
    val volume: String? = "",
    @SerializedName("amount", alternate = ["qv"])
    val amount: String? = "",
    @SerializedName("premium")
    val premium: String? = "",
    @SerializedName("high", alternate = ["h"])
    val high: String? = "",
    @SerializedName("low", alternate = ["l"])
    val low: String? = "",
    @SerializedName("open", alternate = ["o"])
    val open: String? = "",
    @SerializedName("timeValue")
    val timeValue: String? = "",
    @SerializedName("preClose", alternate = ["prec"])
    val preClose: String? = "",
    @SerializedName("position")
    val position: String? = "",
    @SerializedName("intrinsicValue")
    val intrinsicValue: String? = "",
    @SerializedName("time")
    val time: String? = "",
) : IRealTime {
    // There is no timestamp string, so this is always empty.
    override val iTst: String
        get() = ""
    override val exchange: Exchange
        get() = Exchange.USOption
    // The price formatting uses US option rules, while originCurrentPrice returns last unformatted
    // and maps null to empty.
    override val currentPrice: String
        get() = last.formatPrice(Exchange.USOption)
    override val originCurrentPrice: String
        get() = last ?: ""
    // The percentage text comes from changeRate, but riseDropValue and riseDropValueStr come from
    // the absolute change, and the signed text also passes last as the price context.
    override val riseDrop: String
        get() = changeRate.formatRiseDrop()
    override val riseDropValue: BigDecimal
        get() = change.parseBigDecimal()
    override val riseDropValueStr: String
        get() = formatSignedPrice(change, Exchange.USOption, price = last)
    // Both values are fixed at zero and ignore every parsed field.
    val preTrade: BigDecimal
        get() = BigDecimal.ZERO
    val preTradeValue: BigDecimal
        get() = BigDecimal.ZERO
    // This is true when either symbol or last is missing; for example, symbol "X" with last null
    // or "" counts as empty data.
    override val isNullData: Boolean
        get() = symbol.isEmpty() || last.isNullOrEmpty()
    // Trading status is never derived from the data, and obtainState likewise always reports
    // UNKNOWN.
    override val isTrading: Boolean
        get() = false

    override fun obtainState(): RealTimeState = RealTimeState.UNKNOWN

    // A null preClose is turned into an empty string.
    fun obtainPreClose(): String = preClose.orEmpty()
}
