/*
 * Holds one real-time quote tick: price, change and change percent as display strings, a timestamp
 * string defaulting to "0", and a BigDecimal change value.
 */
package com.app.trade.bean

import java.math.BigDecimal

data class RealTimeData(
    val price: String = "",         // 最新价
    val change: String = "",        // 涨跌额
    val changeP: String = "",       // 涨跌幅
    val tst: String = "0",          // 时间戳
    val changeValue: BigDecimal = BigDecimal.ZERO
)
