/*
 * Holds a market's trading-phase code and turns it into a display label and trading flags.
 */
package com.app.base.bean

import com.app.base.R

/**
 * 股票类型-市场状态
 */
data class MarketStateBean(
    val exchange: String,
    val market: String,
    val tradingSecStatus: String,
    var sendTime: Long
) {
    /**
     * 根据交易阶段返回盘前/盘后的文字资源
     */
    fun obtainShowStatusInt(): Int {
        // Only "3" and "9" give after-market; "1", "2" and any other code fall back to pre-market.
        return when (tradingSecStatus) {
            "1" -> R.string.pre_market
            "3" -> R.string.after_market
            "9" -> R.string.after_market
            else -> R.string.pre_market
        }
    }

    /**
     * 是否显示状态 只有交易才是 enable 绿色字体，其余显示灰色字体
     */
    val isShowStatus: Boolean get() = tradingSecStatus != "2"

    /**
     * 是否交易中
     */
    val isTrading: Boolean get() = tradingSecStatus == "2"


}
