package com.app.net.api.trade.response

import com.app.base.bean.type.Currency
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.typeToExchange
import com.app.base.interfaces.ITradeSymbolInfo
import z2.c

/**
 * Symbol info response
 */
data class HKTradeSymbolInfoResponse(
    @c("lot")
    val lot: Int=0,
    @c("spreadTableCode")
    val spreadTableCode: String="",
    @c("currency")
    val currency: String?,
    @c("exchange")
    val exchange: String?,
    @c("symbolType")
    val symbolType: String?,
    @c("open")
    val open: String?,
    @c("close")
    val close: String?,
    @c("high")
    val high: String?,
    @c("low")
    val low: String?,
    @c("volume")
    val volume: String?,
    @c("turnover")
    val turnover: String?,
    @c("amplituut")
    val amplituut: String?,
    @c("marketCaptial")
    val marketCaptial: String?,
    @c("issuedShare")
    val issuedShare: String?,
    @c("pe")
    val pe: String?,
    @c("rateRatio")
    val rateRatio: String?,
    @c("high4")
    val high4: String?,
    @c("low4")
    val low4: String?,
    @c("high52")
    val high52: String?,
    @c("low52")
    val low52: String?,
    @c("shortSellPercent")
    val shortSellPercent: String?,
    @c("shortSellTurnover")
    val shortSellTurnover: String?,
    @c("volRatio")
    val volRatio: String?,
    @c("premium")
    val premium: String?,
    @c("lastDpsttm")
    val lastDpsttm: String?,
    @c("nav")
    val nav: String?,
    @c("divDistribution")
    val divDistribution: String?,
    @c("listingDate")
    val listingDate: String?,
    @c("vwap")
    val vwap: String?,
    @c("iv")
    val iv: String?,
    @c("entitlementRatio")
    val entitlementRatio: String?,
    @c("strike")
    val strike: String?,
    @c("breakeven")
    val breakeven: String?,
    @c("outstanding")
    val outstanding: String?,
    @c("outstandingPercent")
    val outstandingPercent: String?,
    @c("moneyness")
    val moneyness: String?,
    @c("gearing")
    val gearing: String?,
    @c("effGearing")
    val effGearing: String?,
    @c("maturityDate")
    val maturityDate: String?,
    @c("lastDealDate")
    val lastDealDate: String?,
    @c("avgPrice")
    val avgPrice: String?,
    @c("properties")
    val properties: String?,
    @c("marginRatio")
    val marginRatio: String?,
    @c("underlyingStockName")
    val underlyingStockName: String?,
    @c("underlyingStockId")
    val underlyingStockId: String?,
    @c("callPrice")
    val callPrice: String?,
    @c("distCallPrice")
    val distCallPrice: String?,
    @c("userLevel")
    val userLevel: String?="",
    @c("underlyingStockEx")
    val underlyingStockEx: String?="",
    @c("suspended")
    val suspended: String?="",
    @c("isGreyMkt")
    val isGreyMkt: String?=""
) : ITradeSymbolInfo {
    // The symbol code comes from spreadTableCode, whose constructor default is an empty string.
    override val symbolCode: String
        get() = spreadTableCode

    override val precision: Int
        get() = lot


    override val isSuspended: Boolean
        get() = isGreyMkt=="Y"
    // The raw currency text goes to Currency.forType unchanged, including null, so the mapping
    // there decides what a missing or unrecognised code becomes.
    override val tradeCurrency: Currency
        get() = Currency.forType(currency)
    // This uses the ITradeSymbolInfo default, so exchangeBean is not derived from the exchange
    // field of this response.
    override val exchangeBean: Exchange
        get() = super.exchangeBean
    // A missing exchange is passed to typeToExchange as an empty string, so the lookup never
    // receives null; the mapping decides what an empty or unknown value becomes, and only its type
    // string is exposed here.
    override val exchangeType: String
        get() = typeToExchange(exchange?:"").type
    // This uses the ITradeSymbolInfo default, so no name field from this response is read here.
    override val symbolName: String
        get() = super.symbolName
}
