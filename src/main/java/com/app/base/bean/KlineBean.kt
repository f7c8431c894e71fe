/*
 * Holds one candlestick update as raw strings and numbers, and exposes them as BigDecimal values
 * through the IKLine and ISubscribeCode properties. Each price or volume getter parses its string
 * again on every read and turns an empty string into zero, so no parsed value is cached.
 */
package com.app.base.bean

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IKLine
import com.app.base.interfaces.ISubscribeCode
import java.math.BigDecimal

data class KlineBean(
    val a: Double = 0.0, // average price, used as vwap
    val c: String = "", // close price
    val curId: Long = 0,
    val et: Long = 0, // event time
    val h: String = "", // high price
    val l: String = "", // low price
    val o: String = "", // open price
    val qv: String = "", // quote volume
    val s: String = "", // symbol
    val sn: String = "",
    val t: Long = 0,
    val v: String = "", // volume
    var e: String = "", // exchange id
    val tst: Int = 0,
    var timeMode: Int = 0
) : ISubscribeCode, IKLine {
    /**
     * Resolved from e on each read, so reassigning e also changes this result.
     */
    override val exchangeType: String get() {
        return Exchange.forExchangeId(e).type
    }

    val preClose: BigDecimal //昨日收盘价
        get() = BigDecimal.ZERO

    override val amount: BigDecimal
        get() {
            // An empty string gives zero. A non-empty string that is not a decimal number makes
            // BigDecimal throw NumberFormatException, and the same holds for the getters below.
            if (qv.isEmpty()) {
                return BigDecimal.ZERO
            }
            return BigDecimal(qv)//成交额
        }

    override val close: BigDecimal
        get() {
            if (c.isEmpty()) {
                return BigDecimal.ZERO
            }
            return BigDecimal(c)//收盘价
        }

    override val high: BigDecimal
        get() {
            if (h.isEmpty()) {
                return BigDecimal.ZERO
            }
            return BigDecimal(h)
        }


    override val low: BigDecimal
        get() {
            if (l.isEmpty()) {
                return BigDecimal.ZERO
            }
            return BigDecimal(l)
        }

    override val open: BigDecimal
        get() {
            if (o.isEmpty()) {
                return BigDecimal.ZERO
            }
            return BigDecimal(o)
        }

    override val volume: BigDecimal
        get() {
            if (v.isEmpty()) {
                return BigDecimal.ZERO
            }
            return BigDecimal(v)
        }

    /**
     * Built from the Double, so it keeps the exact binary value: a = 0.1 gives
     * 0.1000000000000000055511151231257827..., not 0.1.
     */
    val vwap: BigDecimal
        get() = BigDecimal(a)

    /**
     * Reports the event time et, not t.
     */
    override val time: Long get() {
        return et
    }

    override val ts: Int get() {
        return tst
    }

    override val iSymbolId: String get() {
        return s
    }

    override val iSymbolName: String get() {
        return s
    }

}
