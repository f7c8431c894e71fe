/*
 * Adapts a nullable, text-based stock snapshot to ISubscribeCode and IRealTime, turning nulls into
 * empty strings and routing price and change text through shared formatting helpers keyed by the
 * exchange type that e resolves to.
 */
package com.app.net.api.quote.response

import com.app.base.bean.type.Exchange
import com.app.base.bean.type.RealTimeState
import com.app.base.interfaces.IRealTime
import com.app.base.interfaces.ISubscribeCode
import com.app.base.utils.kt.formatCurrentPrice
import com.app.base.utils.kt.formatRiseDrop
import com.app.base.utils.kt.formatSignedPriceByType
import com.app.base.utils.kt.parseBigDecimal
import java.math.BigDecimal

data class StockSnap(
    val t: Long? = null,
    val tst: String? = null,
    val s: String? = null,
    val c: String? = null,

    val h: String? = null,
    val l: String? = null,
    val o: String? = null,
    val v: String? = null,
    val qv: String? = null,
    val ch: String? = null,
    val chp: String? = null,
    val e: String? = null,

    val yh: String? = null,
    val yl: String? = null,
    val mh: String? = null,
    val ml: String? = null,
    val prec: String? = null,
    val state: String? = null,

    val nt: Long? = 0L,
) : ISubscribeCode, IRealTime {

    /**
     * s backs both the symbol id and the symbol name, so both are empty when s is null.
     */
    override val iSymbolId: String
        get() = s.orEmpty()
    override val iTst: String
        get() = tst.orEmpty()
    override val iSymbolName: String
        get() = s.orEmpty()
    override val isNullData: Boolean
        get() = false
    /**
     * True only when tst is exactly "2"; a null tst gives false.
     */
    override val isTrading: Boolean
        get() = tst == "2"

    override fun obtainState(): RealTimeState = RealTimeState.forType(state)

    override val originCurrentPrice: String
        get() = c.orEmpty()
    override val currentPrice: String
        get() = c.formatCurrentPrice(exchangeType)
    override val riseDrop: String
        get() = ch.formatRiseDrop()
    override val riseDropValue: BigDecimal
        get() = chp.parseBigDecimal()
    /**
     * Formats chp as a signed value, passing exchangeType and the raw c as well.
     */
    override val riseDropValueStr: String
        get() = chp.formatSignedPriceByType(exchangeType, c)
    override val exchange: Exchange
        get() = Exchange.forExchangeId(e.orEmpty())
    /**
     * Repeats the exchange lookup instead of reading exchange, so each access parses e again; a
     * null e is looked up as "".
     */
    override val exchangeType: String
        get() = Exchange.forExchangeId(e.orEmpty()).type

    companion object
}
