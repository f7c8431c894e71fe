package com.app.base.bean.sealed

/**
 * 交易方向
 */
sealed class TradeDirection(val name: String, val type: String, val customize: String) {
    /**
     * 买入
     */
    data object BUY : TradeDirection("买入", "0", "买入")

    /**
     * 卖出
     */
    data object SELL : TradeDirection("卖出", "1", "卖出")
}
