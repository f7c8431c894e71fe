/*
 * Turns a symbol into the form used for socket subscriptions, both as a plain function and as an
 * extension.
 */
package com.app.base.interfaces

import com.app.base.bean.type.Exchange

/**
 * - 作用：转换为 Socket 底层订阅使用的 symbol。
 * - VA 去掉 "/"，其他市场的数字代码去掉前导零。
 * */
@JvmName("toSocketSymbolOf")
fun toSocketSymbol(symbol: String, exchange: Exchange): String = symbol.toSocketSymbol(exchange)

fun String.toSocketSymbol(exchange: Exchange): String {
    if (exchange == Exchange.VA) {
        // For VA, "BTC/USDT" becomes "BTCUSDT".
        return this.replace("/", "")
    } else {
        // For other markets "00700" becomes "700". Text that is not numeric, or that is outside
        // Int range, is left as it is.
        return this.toIntOrNull()?.toString() ?: this
    }
}
