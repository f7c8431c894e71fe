/*
 * Holds one trade as strings and numbers, and serves it through ITrade and ISubscribeCode by
 * converting or forwarding its fields on each read.
 */
package com.app.base.bean

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode
import com.app.base.interfaces.ITrade
import java.math.BigDecimal

data class WSTradeBean(
    val curId: Long = 0,
    //交易编号
    val v: String = "",

    //标的
    val s: String = "",

    //时间戳
    val t: Long = 0,

    //买卖方向
    val bs: Int = 0,

    //成交价
    val p: String = "",

    //成交量
    val q: String = "",

    var e: String = "",

    var timeMode: Int = 0,
    var tst: Int = 0
) : ISubscribeCode, ITrade {

    override val tradeId: String get() {
        return v
    }

    /**
     * Forwards the mutable tst field.
     */
    override val tradeSessionType: Int get() {
        return tst
    }

    override val time: Long get() {
        return t
    }

    override val tradePrice: BigDecimal get() {
        // BigDecimal(String) throws NumberFormatException for a non-numeric p, including the empty
        // default.
        return BigDecimal(p)
    }

    override val tradeVolume: BigDecimal get() {
        return BigDecimal(q)
    }

    override val buySell: Int get() {
        return bs
    }

    /**
     * Always 0 for this type.
     */
    override val index: Int get() {
        return 0
    }

    val amount: BigDecimal
        get() = BigDecimal(q).multiply(BigDecimal(p))
    override val exchangeType: String
        get() = Exchange.forExchangeId(e).type
    override val iSymbolName: String
        get() = s
}
