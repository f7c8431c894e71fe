/*
 * Holds one price snapshot as display strings plus raw rise and fall values. The isClear flag lets
 * callers blank every field at once by reading through clearStr and clearBigDecimal instead of the
 * properties directly.
 */
package com.app.trade.bean

import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.withDefault
import java.math.BigDecimal

data class PriceBean(
    var exchange: Exchange = Exchange.HK,
    /**
     * 原始价格
     */
    val originPrice: String = "",
    /**
     * 显示的价格
     */
    val currentPrice: String = "",
    /**
     * 当前价格描述
     */
    val priceDes: String = "",
    /**
     * 最高价格
     */
    val high: String = "",
    /**
     * 最低价格
     */
    val low: String = "",
    /**
     * 收盘价格
     */
    val c: String = "",
    /**
     * 当前价格涨跌幅  原始数值
     */
    val isCurrentRise: BigDecimal = BigDecimal.ZERO,
    /**
     * 最高价格涨跌幅  原始数值
     */
    val isHighRise: BigDecimal = BigDecimal.ZERO,
    /**
     * 最低价格涨跌幅  原始数值
     */
    val isLowRise: BigDecimal = BigDecimal.ZERO,

    val isClear : Boolean = false ,
) {
    /**
     * Callers pass a field selector, e.g. clearBigDecimal { isHighRise }. When isClear is true,
     * the selector is never invoked and ZERO is returned.
     */
    fun clearBigDecimal(old : PriceBean  .() -> BigDecimal): BigDecimal = if(isClear)BigDecimal.ZERO else  old()
    /**
     * Same gate for text fields. A cleared bean yields whatever withDefault returns for an empty
     * string instead of the selected value.
     */
    fun clearStr(old : PriceBean  .() -> String): String = if(isClear)"".withDefault() else  old()

}
