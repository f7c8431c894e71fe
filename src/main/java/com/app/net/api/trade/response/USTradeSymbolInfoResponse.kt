/*
 * Holds one trade symbol's quote, session and contract fields as Gson-mapped strings, and serves
 * them through ITradeSymbolInfo by mapping four of its fields to the interface properties. Every
 * constructor parameter has a default, so Kotlin also generates a no-argument constructor, and
 * keys missing from the JSON keep those defaults. The pe field has no SerializedName, so Gson
 * matches it by its own name, "pe".
 */
package com.app.net.api.trade.response

import com.app.base.bean.type.Currency
import com.app.base.bean.type.typeToExchange
import com.app.base.interfaces.ITradeSymbolInfo
import com.google.gson.annotations.SerializedName

/**
 * Nullable fields can still end up null if the JSON sends null, so readers should check them
 * before use.
 */
data class USTradeSymbolInfoResponse (
    //lot（小数位）
    @SerializedName("lot")
    val lot: Int = 0,
    //币种
    @SerializedName("currency")
    val currencyCode: String = "",
    //点差表代码
    @SerializedName("spreadTableCode")
    val spreadTableCode: String = "",
    //交易所代码
    @SerializedName("exchange")
    val exchange: String? = "",
    //盘后实时数据
    @SerializedName("postDetail")
    val postDetail: PostPreDetail? = PostPreDetail(),
    //盘前实时数据
    @SerializedName("preDetail")
    val preDetail: PostPreDetail? = PostPreDetail(),
    //涨跌
    @SerializedName("change")
    val change: String = "",
    //涨跌百分比
    @SerializedName("changePercent")
    val changePercent: String = "",
    //前收盘
    @SerializedName("nominal")
    val nominal: String = "",
    //当前最高价
    @SerializedName("high")
    val high: String? = "",
    //最低价
    @SerializedName("low")
    val low: String = "",
    //close收盘价
    @SerializedName("close")
    val close: String = "",
    //this.volume": 股票成交量,
    @SerializedName("volume")
    val volume: String? = "",
    //商品类型：1-股票、2-外汇、4-指数
    @SerializedName("symbolType")
    val symbolType: String? = "",
    // 开盘
    @SerializedName("open")
    val open: String? = "",
    //turnover 成交额
    @SerializedName("turnover")
    val turnover: String? = "",
    //amplituut 振幅
    @SerializedName("amplituut")
    val amplituut: String? = "",
    //marketCaptial 市值
    @SerializedName("marketCaptial")
    val marketCaptial: String? = "",
    //issuedShare  总股数
    @SerializedName("issuedShare")
    val issuedShare: String? = "",
    //pe市盈率（动态）
    val pe: String? = "",
    //this.rateRatio  量比
    @SerializedName("rateRatio")
    val rateRatio: String? = "",
    //this.high4  4日最高价
    @SerializedName("high4")
    val high4: String? = "",
    //this.low4  4日最低价
    @SerializedName("low4")
    val low4: String? = "",
    //this.high52  52周最高价
    @SerializedName("high52")
    val high52: String? = "",
    //this.low52 52周最低价
    @SerializedName("low52")
    val low52: String? = "",
    //this.shortSellPercent  裸空占比（注意：百分比分子是分钟累计的空头单数量之和）
    @SerializedName("shortSellPercent")
    val shortSellPercent: String? = "",
    //this.shortSellTurnover  裸空成交金额
    @SerializedName("shortSellTurnover")
    val shortSellTurnover: String? = "",
    //avgPrice 均价线
    @SerializedName("avgPrice")
    val avgPrice: String? = "",
    //this.properties：CFD合约属性,
    @SerializedName("properties")
    val properties: String? = "",
    //this.marginRatio：CFD保证金比例,
    @SerializedName("marginRatio")
    val marginRatio: String? = "",
    //this.userLevel：用户等级（仅限港股行情，00-零级，10-一级，20-二级）
    @SerializedName("userLevel")
    val userLevel: String? = "",
    @SerializedName("vwap")
    val vwap: String? = ""
) : ITradeSymbolInfo{
    // The symbol code comes from the spread table code, so it is an empty string whenever the
    // response omits spreadTableCode.
    override val symbolCode: String
        get() = spreadTableCode
    // Currency.forType runs again on every read, because the value is not cached.
    override val currency: Currency
        get() = Currency.forType(this.currencyCode)
    // The precision is the lot value, which the field comment describes as a number of decimal
    // places, and it is 0 when the JSON omits it.
    override val precision: Int
        get() = lot
    // A null exchange becomes an empty string here, so typeToExchange always gets a non-null
    // receiver.
    override val exchangeType: String
        get() = (this.exchange ?: "").typeToExchange().type
}
