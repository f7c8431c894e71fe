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

    override fun getTradeId(): String {
        return v
    }

    override fun getTradeSessionType(): Int {
        return tst
    }

    override fun getTime(): Long {
        return t
    }

    /**
     * BigDecimal(String) throws NumberFormatException on the empty default, so p must hold a
     * number before this is called.
     */
    override fun getTradePrice(): BigDecimal {
        return BigDecimal(p)
    }

    override fun getTradeVolume(): BigDecimal {
        return BigDecimal(q)
    }

    override fun getBuySell(): Int {
        return bs
    }

    override fun getIndex(): Int {
        return 0
    }

    /**
     * Amount is volume times price; q "2" and p "10.5" give 21.0, and it also throws if either
     * string is empty.
     */
    val amount: BigDecimal
        get() = BigDecimal(q).multiply(BigDecimal(p))
    /**
     * e is a var so it can be set after parsing; an empty e is still passed to the lookup.
     */
    override val exchangeType: String
        get() = Exchange.forExchangeId(e).type
    override val iSymbolName: String
        get() = s
}
