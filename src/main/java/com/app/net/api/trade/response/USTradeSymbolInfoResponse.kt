package com.app.net.api.trade.response

import com.app.base.bean.type.Currency
import com.app.base.bean.type.typeToExchange
import com.app.base.interfaces.ITradeSymbolInfo
import z2.c

data class USTradeSymbolInfoResponse (
    //lot（小数位）
    @c("lot")
    val lot: Int = 0,
    //币种
    @c("currency")
    val currency: String = "",
    //点差表代码
    @c("spreadTableCode")
    val spreadTableCode: String = "",
    //交易所代码
    @c("exchange")
    val exchange: String? = "",
    //盘后实时数据
    @c("postDetail")
    val postDetail: PostPreDetail? = PostPreDetail(),
    //盘前实时数据
    @c("preDetail")
    val preDetail: PostPreDetail? = PostPreDetail(),
    //涨跌
    @c("change")
    val change: String = "",
    //涨跌百分比
    @c("changePercent")
    val changePercent: String = "",
    //前收盘
    @c("nominal")
    val nominal: String = "",
    //当前最高价
    @c("high")
    val high: String? = "",
    //最低价
    @c("low")
    val low: String = "",
    //close收盘价
    @c("close")
    val close: String = "",
    //this.volume": 股票成交量,
    @c("volume")
    val volume: String? = "",
    //商品类型：1-股票、2-外汇、4-指数
    @c("symbolType")
    val symbolType: String? = "",
    // 开盘
    @c("open")
    val open: String? = "",
    //turnover 成交额
    @c("turnover")
    val turnover: String? = "",
    //amplituut 振幅
    @c("amplituut")
    val amplituut: String? = "",
    //marketCaptial 市值
    @c("marketCaptial")
    val marketCaptial: String? = "",
    //issuedShare  总股数
    @c("issuedShare")
    val issuedShare: String? = "",
    //pe市盈率（动态）
    val pe: String? = "",
    //this.rateRatio  量比
    @c("rateRatio")
    val rateRatio: String? = "",
    //this.high4  4日最高价
    @c("high4")
    val high4: String? = "",
    //this.low4  4日最低价
    @c("low4")
    val low4: String? = "",
    //this.high52  52周最高价
    @c("high52")
    val high52: String? = "",
    //this.low52 52周最低价
    @c("low52")
    val low52: String? = "",
    //this.shortSellPercent  裸空占比（注意：百分比分子是分钟累计的空头单数量之和）
    @c("shortSellPercent")
    val shortSellPercent: String? = "",
    //this.shortSellTurnover  裸空成交金额
    @c("shortSellTurnover")
    val shortSellTurnover: String? = "",
    //avgPrice 均价线
    @c("avgPrice")
    val avgPrice: String? = "",
    //this.properties：CFD合约属性,
    @c("properties")
    val properties: String? = "",
    //this.marginRatio：CFD保证金比例,
    @c("marginRatio")
    val marginRatio: String? = "",
    //this.userLevel：用户等级（仅限港股行情，00-零级，10-一级，20-二级）
    @c("userLevel")
    val userLevel: String? = "",
    @c("vwap")
    val vwap: String? = ""
) : ITradeSymbolInfo{
    // The symbol code is taken from spreadTableCode, not from a separate symbol field; an absent
    // code gives "".
    override val symbolCode: String
        get() = spreadTableCode
    // Recomputed on every read from the raw currency string, so an empty or unknown currency goes
    // straight to Currency.forType.
    override val tradeCurrency: Currency
        get() = Currency.forType(this.currency)
    // Precision is the lot value, which holds the decimal places; it defaults to 0 when missing.
    override val precision: Int
        get() = lot
    // A null exchange is mapped to "" before conversion, so typeToExchange never receives null.
    override val exchangeType: String
        get() = (this.exchange ?: "").typeToExchange().type
}
