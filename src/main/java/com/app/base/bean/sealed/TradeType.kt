package com.app.base.bean.sealed

/**
 * 交易类型
 */
sealed class TradeType(val name: String, val type: String, val customize: String) {
    /**
     * 限价单
     */
    data object LimitPrice : TradeType("限价单", "0", "限价")

    /**
     * 市价单
     */
    data object MarketPrice : TradeType("市价单", "1", "市价")
}
