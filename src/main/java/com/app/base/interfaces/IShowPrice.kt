/*
 * Gets the price before the change from the price and change strings.
 */
package com.app.base.interfaces

import com.app.base.utils.kt.parseBigDecimal
import java.math.BigDecimal

/**
 * 作用：显示价格接口
 * */
interface IShowPrice : ISubscribeCode {
    /**
     * 当前价格 32700.00
     * */
    val price: String

    /**
     * 當前變化 -1.34
     * */
    val change: String

    /**
     * 变化前的价格：当前价格减去变化
     * */
    fun previousPriceOf(): BigDecimal {
        // For price "32700.00" and change "-1.34", the result is 32700.00 minus -1.34, which is
        // 32701.34.
        return price.parseBigDecimal().minus(change.parseBigDecimal())
    }

}
