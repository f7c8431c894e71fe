/*
 * Holds one security row and converts it to StockAllBean.
 */
package com.app.base.bean

import com.app.base.utils.kt.cleanName

data class SecuritiesBean(
    val change: String, val changeValue: String, val exchangeId: String, val lastPrice: String,
    val name: String, val symbol: String, val symbolName: String
) {

    /**
     * Cleans the symbol and name, and maps exchangeId to a group type.
     */
    fun toStockAllBean(): StockAllBean = StockAllBean(
        symbol = symbolName.cleanName(),
        exchange = GroupType.forExchangeId(exchangeId).type,
        name = name.cleanName(),
        currentPrice = lastPrice,
        riseDropValue = changeValue,
        riseDrop = change
    )
}
