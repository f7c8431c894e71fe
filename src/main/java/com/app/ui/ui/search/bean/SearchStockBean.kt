/*
 * Holds one search result (symbol, display name, exchange, optional collect flag and symbol type)
 * and exposes it through IOptionalBean, choosing its history label by exchange.
 */
package com.app.ui.ui.search.bean

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IOptionalBean

/**
 * @param symbol 股票/指数/期权代码
 * @param showName 用于显示的证券名
 * @param exchange 所属交易所
 */
data class SearchStockBean(
    val symbol: String,
    val showName: String,
    val exchange: String,
    val collect: Boolean = false,
    val symbolType: String? = null
) : IOptionalBean {

    /**
     * Symbol and exchange are joined with no separator, so one symbol on two exchanges gives two
     * keys.
     */
    override fun iUnicode(): String {
        return "$symbol$exchange"
    }

    override val iSymbolName: String
        get() = symbol
    override val name: String
        get() = showName
    override val exchangeType: String
        get() = exchange

    /**
     * 历史记录中名称
     */
    fun obtainHistoryShow(): String {
        // US entries show the symbol in history; all others show the display name.
        return if (exchange == Exchange.US.type) {
            symbol
        } else {
            name
        }
    }

}
