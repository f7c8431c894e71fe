/*
 * Realtime trade record that exposes its exchange type and symbol through ISubscribeCode, and can
 * be reduced to a TradeBean.
 */
package com.app.base.bean

import com.app.base.interfaces.ISubscribeCode

data class TradeRealtimeBean(
    /**
     * 多空类型
     */
    val bs: String,

    val v: Any,

    val p: String,

    /**
     * 数量
     */
    val q: String,

    /**
     * 证券id
     */
    val e: String,

    /**
     * 币对
     */
    val s: String,

    val t: String,
) : ISubscribeCode {

    /**
     * Recomputed on every read by looking up the group type for the id held in e.
     */
    override val exchangeType: String
        get() = GroupType.forExchangeId(e.toString()).type

    override val iSymbolName: String
        get() = s

    /**
     * Keeps only p, q, bs and t, dropping v, e and s.
     */
    fun toTradeBean() = TradeBean(
        p,
        q,
        bs,
        t
    )
}
