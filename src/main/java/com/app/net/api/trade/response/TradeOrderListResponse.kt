/*
 * A Gson-parsed order-list row. Every constructor parameter has a default, so Kotlin supplies a
 * no-argument constructor, and keys missing from the JSON keep these defaults. Many members are
 * aliases that return the same field under different names. Some return the raw string, others the
 * text formatted by formatQuantity. An order whose securityType is OPT switches to the US option
 * exchange type and to symbolId as its symbol.
 */
package com.app.net.api.trade.response

import com.app.base.bean.type.Exchange
import com.app.base.bean.type.OrderIndicator
import com.app.base.interfaces.IShowStockName
import com.app.base.interfaces.IShowNameCode
import com.app.base.utils.kt.formatQuantity
import com.app.base.utils.kt.parseBigDecimal
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * One row of the order list (listByAccountId), also built from an archived order. The flags
 * (modifyFlag, cancelFlag, conditionOrderFlag, triggerOrderFlag, hiddenFlag) hold "Y" or "N".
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
    @SerializedName("avgPrice") val avgPrice: String? = "",
    @SerializedName("modifyFlag") private val modifyFlag: String? = "",
    @SerializedName("cancelFlag") private val cancelFlag: String? = "",
    @SerializedName("conditionOrderFlag") private val conditionOrderFlag: String? = "",
    @SerializedName("triggerOrderFlag") private val triggerOrderFlag: String? = "",
    @SerializedName("hiddenFlag") private val hiddenFlag: String? = "",
) : IShowNameCode, IShowStockName {

    // The English name maps to sname, traditional Chinese to sname1 and simplified Chinese to
    // sname2.
    override val enStockName: String get() = sname
    override val tcStockName: String get() = sname1
    override val scStockName: String get() = sname2

    // Without the rename, the getter for a property named isOption would get the JVM name
    // isOption(), which clashes with the function isOption() below.
    @get:JvmName("getIsOption")
    val isOption: Boolean get() = securityType == "OPT"
    fun isOption(): Boolean = isOption
    fun isFutures(): Boolean = securityType == "FUT"

    // Options ignore the exchange field. For example, an OPT order with exchange "US" reports
    // Exchange.USOption.type, while a non-option order reports "US" as given.
    override val exchangeType: String
        get() = if (isOption) Exchange.USOption.type else exchange
    fun exchangeType(): String = exchangeType
    val exchangeCode: String get() = exchangeType
    fun marketType(): String = exchangeType

    // The symbol follows the same option rule as the exchange type.
    override val iSymbolName: String get() = if (isOption) optionSymbol else symbol

    // symbolId wins only when it is neither null nor empty. An option row with symbolId "" or null
    // falls back to symbol.
    val optionSymbol: String get() = symbolId.takeUnless { it.isNullOrEmpty() } ?: symbol
    fun optionSymbol(): String = optionSymbol
    // subscribeCode is not declared in this class; it comes from the implemented interfaces.
    fun quoteKey(): String = subscribeCode

    val orderId: String get() = orderNo
    val orderNumber: String get() = orderNo
    val code: String get() = symbol
    val symbolCode: String get() = symbol
    fun symbolCode(): String = symbol
    fun stockCode(): String = symbol
    fun contractCode(): String = if (isOption) optionSymbol else symbol

    // Every name accessor here returns showStockName, so all of them give the same text.
    override val name: String get() = showStockName
    val stockName: String get() = showStockName
    fun stockName(): String = showStockName
    fun displayName(): String = showStockName

    // Only an exact "B" counts as a buy; any other value, including the empty default, reads as
    // not a buy.
    @get:JvmName("getIsBuy")
    val isBuy: Boolean get() = side == "B"
    fun isBuy(): Boolean = isBuy

    val statusId: String get() = status
    fun statusId(): String = status
    val statusCode: String get() = statusFlag
    fun statusFlag(): String = statusFlag
    // True only when queueControl is exactly "Q"; null or any other value gives false.
    // statusDetail and isExecuted return this same value.
    val displayType: Boolean get() = queueControl == "Q"
    fun statusDetail(): Boolean = displayType
    fun isExecuted(): Boolean = displayType

    val orderType: String get() = ordType
    fun orderType(): String = ordType
    // The indicator is recomputed from ordType on every access and is not cached.
    val indicatorRaw: OrderIndicator get() = OrderIndicator.fromOrderType(ordType)
    val indicator: OrderIndicator get() = indicatorRaw
    fun indicator(): OrderIndicator = indicatorRaw
    fun orderIndicator(): OrderIndicator = indicatorRaw

    // The property quantityText returns the raw orderQty, while the function quantityText()
    // returns it formatted.
    val quantityText: String get() = orderQty
    fun quantityText(): String = orderQty.formatQuantity()
    val quantityDisplay: String get() = orderQty.formatQuantity()
    val dealsDisplay: String get() = cumQty.formatQuantity()
    fun orderQuantity(): String = orderQty
    fun showQuantity(): String = orderQty.formatQuantity()
    fun amountText(): String = orderQty.formatQuantity()
    fun filledQuantityText(): String = cumQty.formatQuantity()
    // A null avgPrice gives an empty string.
    fun filledPrice(): String = avgPrice.orEmpty()

    /** The filled share of the order quantity, 0..1. */
    fun filledRatio(): Float {
        // A zero or negative quantity returns 0 without dividing, so the division below never
        // divides by zero.
        val qty = orderQty.parseBigDecimal()
        if (qty <= BigDecimal.ZERO) return 0f
        // The quotient is rounded half-up to four decimals: a cumQty of 1 on an orderQty of 3
        // gives 0.3333. The clamp keeps a cumQty larger than orderQty at 1.
        return cumQty.parseBigDecimal().divide(qty, 4, RoundingMode.HALF_UP).toFloat().coerceIn(0f, 1f)
    }

    fun orderTime(): String = inputTime

    // Each flag getter maps null to an empty string. isHidden is true only for an exact "Y".
    fun modifyFlag(): String = modifyFlag.orEmpty()
    fun cancelFlag(): String = cancelFlag.orEmpty()
    fun conditionOrderFlag(): String = conditionOrderFlag.orEmpty()
    fun triggerOrderFlag(): String = triggerOrderFlag.orEmpty()
    fun isHidden(): Boolean = hiddenFlag == "Y"
}
