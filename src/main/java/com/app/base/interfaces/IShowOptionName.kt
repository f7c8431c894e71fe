/*
 * Builds labels for an option from its underlying name, strike, price and expiry code.
 */
package com.app.base.interfaces

import com.app.base.utils.kt.parseBigDecimal
import com.app.base.utils.kt.textOrDefault

/**
 * 作用：显示期权名称。
 * */
interface IShowOptionName {
    /**
     * 期权标的名称
     * */
    val underlyingName: String

    /**
     * 期权价格
     * */
    val optionPrice: String?

    /**
     * 期权执行价
     * */
    val strikePrice: String

    /**
     * 期权到期日，取最后两位
     * */
    val expiryCode: String?

    /**
     * 简要期权名称 例如 NVDA 220
     * */
    fun shortOptionLabel(): String {
        // A blank strike is passed through textOrDefault.
        return "$underlyingName ${strikePrice.textOrDefault()}"
    }

    /**
     * 完整期权名称 例如 NVDA 16 0.5 220
     * */
    fun fullOptionLabel(): String {
        // Only the last two characters of expiryCode are used. The price is parsed and has its
        // trailing zeros removed, so "0.50" prints as "0.5", which gives "NVDA 16 0.5 220".
        return "$underlyingName ${expiryCode?.takeLast(2).textOrDefault()} ${optionPrice.parseBigDecimal().stripTrailingZeros().toPlainString().textOrDefault()} ${strikePrice.textOrDefault()}"
    }

    /**
     * 期权详情 例如 16 0.5
     * */
    fun expiryAndValueLabel(): String {
        // Any null in the optionPrice chain yields null, which the template prints as "null".
        return "${expiryCode?.takeLast(2).textOrDefault()} ${optionPrice?.parseBigDecimal()?.stripTrailingZeros()?.toPlainString()}"
    }

    /**
     * Same text as fullOptionLabel.
     */
    val displayName: String get() = fullOptionLabel()
}
