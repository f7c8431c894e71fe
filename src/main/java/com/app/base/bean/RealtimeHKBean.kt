/*
 * Holds one realtime quote as raw strings and turns them on demand into formatted prices, price
 * ranges, exchange data and trading-session flags for the ISubscribeCode and IRealTime interfaces.
 * Each getter recomputes its value from the fields on every access, and no derived value is
 * cached. The exchange is resolved from e each time it is needed. Formatting of price and change
 * depends on that exchange type, or on the SymbolType passed by the caller.
 */
package com.app.base.bean

import com.app.base.bean.type.Exchange
import com.app.base.bean.type.RealTimeState
import com.app.base.bean.type.SymbolType
import com.app.base.interfaces.IRealTime
import com.app.base.interfaces.ISubscribeCode
import com.app.base.utils.kt.formatChangeValue
import com.app.base.utils.kt.formatCurrentPrice
import com.app.base.utils.kt.formatPlainPrice
import com.app.base.utils.kt.formatRiseDrop
import com.app.base.utils.kt.formatSignedPriceByType
import com.app.base.utils.kt.parseBigDecimal
import java.math.BigDecimal

data class RealtimeHKBean(
    val c: String = "", //现价
    val ch: String = "",//涨跌额
    val chp: String = "",  //涨跌幅
    val e: String = "", //exchangeId
    val h: String? = "", //最高
    val l: String = "", // 最低价
    val mh: String = "", //市值
    val ml: String = "", //流通市值
    val o: String? = "", //开盘
    val qv: String = "", //成交金额 额
    val s: String = "", // symbol
    val sn: String = "", // symbol name 名称
    val t: Long = 0L,  //时间
    val v: String = "",  //成交股数 量
    val yh: String = "",  //52周最高
    val yl: String = "",  //52周最低
    var timeMode: Int = 0,
    val prec: String = "",  //昨收
    val tst: String = "",  //交易状态 1:盘前 2:交易 3:盘后
    val state: String = "", //买卖盘状态
    var sendTime: Long = 0
) : ISubscribeCode, IRealTime {

    companion object {
        /**
         * Builds a placeholder that only has symbol and exchange set; c stays empty, so isNullData
         * reports true until real data replaces it.
         */
        fun empty(subscribeCode: ISubscribeCode): RealtimeHKBean =
            RealtimeHKBean(s = subscribeCode.iSymbolName, e = subscribeCode.exchangeType)
    }

    val preTradeValue: BigDecimal
        get() = BigDecimal.ZERO

    override val currentPrice: String
        get() = c.formatCurrentPrice(exchangeType)

    override val exchange: Exchange
        get() = Exchange.forExchangeId(e)

    val highStr: String
        get() = h.formatPlainPrice(true)

    /**
     * Gives the high's distance from the previous close, for example h "12.5" and prec "12.0" give
     * 0.5; an empty prec yields zero instead of parsing it.
     */
    val highValue: BigDecimal
        get() = if (prec.isEmpty()) BigDecimal.ZERO else h.parseBigDecimal().subtract(prec.parseBigDecimal())

    override val iSymbolId: String
        get() = s

    override val iSymbolName: String
        get() = s

    override val iTst: String
        get() = tst

    val preTrade: BigDecimal
        get() = BigDecimal.ZERO

    override val originCurrentPrice: String
        get() = c

    val lowStr: String
        get() = l.formatPlainPrice(true)

    /**
     * Same rule as highValue, applied to the low price.
     */
    val lowValue: BigDecimal
        get() = if (prec.isEmpty()) BigDecimal.ZERO else l.parseBigDecimal().subtract(prec.parseBigDecimal())

    override val exchangeType: String
        get() = Exchange.forExchangeId(e).type

    override val riseDrop: String
        get() = ch.formatRiseDrop()

    override val riseDropValue: BigDecimal
        get() = chp.parseBigDecimal()

    /**
     * Formats the percentage chp with the exchange type and the current price c as context.
     */
    override val riseDropValueStr: String
        get() = chp.formatSignedPriceByType(exchangeType, c)

    /**
     * A quote counts as empty only when it has no current price.
     */
    override val isNullData: Boolean get() = c.isNullOrEmpty()

    override val isTrading: Boolean get() = tst == "2"

    fun obtainPreClose(): String = prec

    override fun obtainState() = RealTimeState.forType(state)

    /**
     * Index quotes use plain price formatting, while other symbol types use the exchange-specific
     * format.
     */
    fun getCurrentPrice(symbolType: SymbolType): String {
        return if (symbolType == SymbolType.INDEX) {
            c.formatPlainPrice(true)
        } else {
            c.formatCurrentPrice(exchangeType)
        }
    }

    fun getRiseDropValueStr(symbolType: SymbolType): String {
        return if (symbolType == SymbolType.INDEX) {
            chp.formatChangeValue(true, true)
        } else {
            chp.formatSignedPriceByType(exchangeType, c)
        }
    }

    /**
     * tst codes: "1" is before trading, "2" is trading, "3" is after trading.
     */
    fun isBeforeTrading(): Boolean  = tst == "1"

    fun isAfterTrading(): Boolean = tst == "3"


}
