/*
 * Holds one position row of a trade account as mapped by Gson, with every quantity and price kept
 * as a string. It implements ISubscribeCode and IShowStockName, so other code can subscribe to
 * quotes and show names from the same object. The derived getters treat rows whose securityType is
 * "OPT" as options, which changes the title, code, exchange type and quantity text. The quantity
 * text with its unit suffix can only be read inside a composable, because it loads a string
 * resource.
 */
package com.app.net.api.trade.response

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IShowStockName
import com.app.base.interfaces.ISubscribeCode
import com.app.base.utils.LocaleUtils
import com.app.base.utils.kt.formatAmount
import com.app.base.utils.kt.parseBigDecimal
import com.app.base.utils.kt.stringOrEmpty
import com.google.gson.annotations.SerializedName

/**
 * Fields declared String? can receive null from the response, so the getters below guard them with
 * orEmpty or stringOrEmpty.
 */
data class TradePositionResponse(
    @SerializedName("AccountID")
    val accountID: String = "",//账号
    @SerializedName("Exchange")
    val exchange: String = "",//交易所
    @SerializedName("Symbol")
    val symbol: String = "",//股票编码
    @SerializedName("Currency")
    val currency: String = "",//股票币种
    @SerializedName("OnHand")
    val onHand: String = "",//正股数
    @SerializedName("Ledger")
    val ledger: String = "",//可卖股数
    @SerializedName("Freeze")
    val freeze: String = "",//冻结股数
    @SerializedName("Proportion")
    val proportion: String = "",//各项股票占比
    @SerializedName("AvgPx")
    val avgPx: String? = "",//股票均价
    @SerializedName("MaxSellLedger")
    val maxSellLedger: String = "",//可卖股数
    @SerializedName("RTPx")
    val rtPx: String? = "",//现价
    @SerializedName("RTMV")
    val rtMv: String? = "",//市值=股数*现价
    @SerializedName("AllLedger")
    val allLedger: String? = "",
    @SerializedName("Dividend")
    val dividend: String? = "",//参考收益
    @SerializedName("PL_Realtime")
    val plRealtime: String? = "",//总盈亏
    @SerializedName("DailyPL_Realtime")
    val dayPlRealtime: String? = "",//今日盈亏 浮动盈亏
    @SerializedName("PLChgPer_Realtime")
    val plRealtimePer: String? = "",//总盈亏百分比
    @SerializedName("DailyPLChgPer_Realtime")
    val dayPlRealtimePer: String? = "",//浮动盈亏百分比
    @SerializedName("SName")
    val nameEn: String? = "",//英文名
    @SerializedName("SName1")
    val nameTc: String? = "",//繁体名
    @SerializedName("SName2")
    val nameSc: String? = "",//简体名
    @SerializedName("SecurityType")
    val securityType: String = "",//证券分类
    @SerializedName("Underlying")
    val underlying: String = "",//标的代码
    @SerializedName("MaturityDate")
    val maturityDate: String = "",//到期日
    @SerializedName("PutOrCall")
    val putOrCall: String?="",//期权类型 P:put Call:call
    @SerializedName("StrikePrice")
    val strikePrice: String="" //行权价

) : ISubscribeCode, IShowStockName {


    /**
     * 是否美股期权
     */
    val isOption
        get() = securityType == "OPT"

    // For options the title is the underlying plus the put/call marker, e.g. "AAPL" and "C" give
    // "AAPL C"; other rows use showStockName.
    val displayTitle: String
        get() = if(isOption) "$underlying ${putOrCall.stringOrEmpty()}"  else showStockName

    // Option code is the last two characters of maturityDate plus the stripped strike, e.g. strike
    // "150.500" gives "150.5". toPlainString keeps "100" from showing as "1E+2".
    val displayCode: String
        get() = if(isOption){
           "${maturityDate.takeLast(2)}" + " ${strikePrice.parseBigDecimal().stripTrailingZeros().toPlainString().stringOrEmpty()}"
        }else{
            symbol.stringOrEmpty()
        }


    // A null name from the response is read as an empty string.
    override val enStockName: String get() {
        return nameEn.orEmpty()
    }

    override val tcStockName: String get() {
        return nameTc.orEmpty()
    }

    override val scStockName: String get() {
        return nameSc.orEmpty()
    }

    // Option rows report the fixed US option exchange type and ignore the exchange field.
    override val exchangeType: String get() {
        return if (isOption) Exchange.USOption.type else exchange
    }

    override val iSymbolName: String get() {
        return symbol
    }

    /**
     * 期权金额添加张
     */
    val getAllLedgerText: String
        // A row that is not an option gets only the formatted amount, because the suffix is then
        // empty.
        @Composable get() = allLedger.formatAmount() + getOptionUnitText


    @get:Composable
    private val getOptionUnitText
        get() = if(isOption && LocaleUtils.detectLocale() != LocaleUtils.LocaleBean.US){
            stringResource(id = R.string.option_unit_sheet)
        }else{
            ""
        }

}
