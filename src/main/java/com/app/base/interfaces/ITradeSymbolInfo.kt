/*
 * Gives trading attributes of a symbol: code, display precision, currency, name and suspension
 * flag. Name and suspended status come from defaultText and defaultSuspended, which implementers
 * can override.
 */
package com.app.base.interfaces

import com.app.base.bean.type.Currency

/**
 * 交易基础属性示例信息
 *
 * - 独立出来，提供默认方法
 * */
interface ITradeSymbolInfo : IExchange {
    /**
     * 币对
     * */
    val symbolCode: String

    /**
     * 小数位，用于显示买卖的数据的位数。
     * */
    val precision: Int

    /**
     * 名称
     * */
    val symbolName: String
        get() = defaultText()

    /**
     * 是否是停牌
     * */
    val isSuspended: Boolean
        get() = defaultSuspended()

    /**
     * 币种
     * */
    val currency: Currency

    /**
     * 默认显示
     * */
    fun defaultText(): String {
        // The default name is empty text.
        return ""
    }

    /**
     * 默认 false
     * */
    fun defaultSuspended(): Boolean {
        // By default a symbol is not suspended.
        return false
    }
}
