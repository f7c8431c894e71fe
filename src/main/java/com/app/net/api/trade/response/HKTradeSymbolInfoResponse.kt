/*
 * Holds a symbol's trading and quote data as Gson reads it from JSON, and presents part of it
 * through ITradeSymbolInfo. Apart from the lot size and spread table code, every figure is kept as
 * a nullable string, so callers must parse prices, ratios and dates themselves. The interface
 * properties at the end store nothing of their own and are worked out from the constructor fields
 * on each read. Currency and exchange are turned from raw strings into app types there. Symbol
 * name and exchange bean are left to the interface's default bodies.
 */
package com.app.net.api.trade.response

import com.app.base.bean.type.Currency
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.typeToExchange
import com.app.base.interfaces.ITradeSymbolInfo
import com.google.gson.annotations.SerializedName

/**
 * Symbol info response
 */
data class HKTradeSymbolInfoResponse(
    @SerializedName("lot")
    val lot: Int=0,
    @SerializedName("spreadTableCode")
    val spreadTableCode: String="",
    @SerializedName("currency")
    val currencyCode: String?,
    @SerializedName("exchange")
    val exchange: String?,
    @SerializedName("symbolType")
    val symbolType: String?,
    @SerializedName("open")
    val open: String?,
    @SerializedName("close")
    val close: String?,
    @SerializedName("high")
    val high: String?,
    @SerializedName("low")
    val low: String?,
    @SerializedName("volume")
    val volume: String?,
    @SerializedName("turnover")
    val turnover: String?,
    @SerializedName("amplituut")
    val amplituut: String?,
    @SerializedName("marketCaptial")
    val marketCaptial: String?,
    @SerializedName("issuedShare")
    val issuedShare: String?,
    @SerializedName("pe")
    val pe: String?,
    @SerializedName("rateRatio")
    val rateRatio: String?,
    @SerializedName("high4")
    val high4: String?,
    @SerializedName("low4")
    val low4: String?,
    @SerializedName("high52")
    val high52: String?,
    @SerializedName("low52")
    val low52: String?,
    @SerializedName("shortSellPercent")
    val shortSellPercent: String?,
    @SerializedName("shortSellTurnover")
    val shortSellTurnover: String?,
    @SerializedName("volRatio")
    val volRatio: String?,
    @SerializedName("premium")
    val premium: String?,
    @SerializedName("lastDpsttm")
    val lastDpsttm: String?,
    @SerializedName("nav")
    val nav: String?,
    @SerializedName("divDistribution")
    val divDistribution: String?,
    @SerializedName("listingDate")
    val listingDate: String?,
    @SerializedName("vwap")
    val vwap: String?,
    @SerializedName("iv")
    val iv: String?,
    @SerializedName("entitlementRatio")
    val entitlementRatio: String?,
    @SerializedName("strike")
    val strike: String?,
    @SerializedName("breakeven")
    val breakeven: String?,
    @SerializedName("outstanding")
    val outstanding: String?,
    @SerializedName("outstandingPercent")
    val outstandingPercent: String?,
    @SerializedName("moneyness")
    val moneyness: String?,
    @SerializedName("gearing")
    val gearing: String?,
    @SerializedName("effGearing")
    val effGearing: String?,
    @SerializedName("maturityDate")
    val maturityDate: String?,
    @SerializedName("lastDealDate")
    val lastDealDate: String?,
    @SerializedName("avgPrice")
    val avgPrice: String?,
    @SerializedName("properties")
    val properties: String?,
    @SerializedName("marginRatio")
    val marginRatio: String?,
    @SerializedName("underlyingStockName")
    val underlyingStockName: String?,
    @SerializedName("underlyingStockId")
    val underlyingStockId: String?,
    @SerializedName("callPrice")
    val callPrice: String?,
    @SerializedName("distCallPrice")
    val distCallPrice: String?,
    @SerializedName("userLevel")
    val userLevel: String?="",
    @SerializedName("underlyingStockEx")
    val underlyingStockEx: String?="",
    @SerializedName("suspended")
    val suspended: String?="",
    @SerializedName("isGreyMkt")
    val isGreyMkt: String?=""
) : ITradeSymbolInfo {
    override val symbolCode: String
        get() = spreadTableCode

    override val precision: Int
        get() = lot


    override val isSuspended: Boolean
        get() = isGreyMkt=="Y"
    // Passes the raw currency code, which may be null, straight to Currency.forType, so any
    // mapping or fallback for missing or unknown codes comes from that method. The result is built
    // again on each access rather than cached, so two reads give whatever forType returns each
    // time.
    override val currency: Currency
        get() = Currency.forType(currencyCode)
    // Calls the default body in ITradeSymbolInfo, so the override changes nothing, and whatever
    // that default reads from this object decides the result.
    override val exchangeBean: Exchange
        get() = super.exchangeBean
    // A null exchange is replaced by an empty string, so typeToExchange always gets a non-null
    // receiver. The property then returns the type string of the Exchange value that extension
    // chooses, for example for a missing exchange field in the JSON.
    override val exchangeType: String
        get() = (exchange?:"").typeToExchange().type
    // Also defers to the interface's default body, so the name comes from whatever that default
    // derives.
    override val symbolName: String
        get() = super.symbolName
}
