/*
 * Plain record of one trade: price, quantity, long/short type and time, all kept as strings.
 */
package com.app.base.bean

data class TradeBean(
    /**
     * 成交价格
     */
    val p: String,

    /**
     * 数量
     */
    val q: String,

    /**
     * 多空类型
     */
    val bs: String,

    /**
     * 时间
     */
    val t: String
)
