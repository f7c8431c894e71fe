/*
 * Holds one quote row: code, exchange type, name, price, change amount and change percentage. It
 * serves these values through the name-code, price and percentage display interfaces by mapping
 * its private fields to overridden getters. The companion offers an invoke factory with other
 * parameter names and a fixed sample row.
 */
package com.app.base.bean

import com.app.base.interfaces.IShowNameCode
import com.app.base.interfaces.IShowPrice
import com.app.base.interfaces.IShowPricePercentage

data class StockAllBean(
    private val stockCode: String,
    private val type: String,
    private val stockName: String,
    override val price: String,
    private val changeAmount: String,
    private val changePercentage: String
) : IShowNameCode, IShowPricePercentage, IShowPrice {
    override val iSymbolName: String get() = stockCode
    override val name: String get() = stockName
    override val exchangeType: String get() = type
    override val change: String get() = changeAmount
    /**
     * Not an override, so it is reached only through StockAllBean itself.
     */
    val changeP: String get() = changePercentage

    companion object {
        /**
         * Maps arguments by position onto the constructor. For example, riseDropValue becomes
         * changeAmount and riseDrop becomes changePercentage.
         */
        operator fun invoke(symbol: String, exchange: String, name: String, currentPrice: String, riseDropValue: String, riseDrop: String) =
            StockAllBean(symbol, exchange, name, currentPrice, riseDropValue, riseDrop)

        /**
         * Returns fixed literal values with no parsing or lookup.
         */
        fun test(): StockAllBean {
            return StockAllBean(
                stockCode = "ETH/USD",
                type = "VA",
                stockName = "Tether",
                price = "1001",
                changeAmount = "125",
                changePercentage = "0.01",
            )
        }
    }
}
