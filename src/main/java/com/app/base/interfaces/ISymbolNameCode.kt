/*
 * Gets the symbol forms used for subscribing and display from iSymbolName and the market.
 */
package com.app.base.interfaces

import com.app.base.bean.type.Exchange

interface ISymbolNameCode : IExchange {
    /**
     * For VA, "BTC/USDT" gives "BTCUSDT", whereas symbolIdOf gives "BTC".
     */
    val iSymbolId: String
        get() = iSymbolName.toSocketSymbol(exchangeBean)
    val iSymbolName: String

    /**
     * VA 取 "/" 前的部分，其他市场去掉数字代码的前导零
     * */
    fun symbolIdOf(): String {
        return if (exchangeBean == Exchange.VA) {
            // split always yields at least one element, so a name without "/" returns itself.
            iSymbolName.split("/").getOrNull(0)?.toString()
                ?: iSymbolName
        } else {
            iSymbolName.toIntOrNull()?.toString() ?: iSymbolName
        }
    }

    /**
     * VA 取 "/" 后的部分，其他市场去掉数字代码的前导零
     * */
    fun symbolSuffixOf(): String {
        return if (exchangeType == Exchange.VA.type) {
            // Compares the raw type string instead of exchangeBean. With no "/" there is no second
            // element, so the whole name is returned.
            iSymbolName.split("/").getOrNull(1)?.toString()
                ?: iSymbolName
        } else {
            iSymbolName.toIntOrNull()?.toString() ?: iSymbolName
        }
    }

    /**
     * 带类型的标识 市场类型|币对名称
     * */
    fun typedSymbolKey(): String {
        // For example, type and name joined as "TYPE|BTC/USDT".
        return "$exchangeType|$iSymbolName"
    }

    val typeAndCode: String
        get() = typedSymbolKey()
}
