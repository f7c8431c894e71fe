/*
 * One book level: price and quantity as text, plus an optional tradeNum.
 */
package com.app.trade.bean

data class BidAskPriceBean(
    val price: String = "",
    val num: String = "",
    val tradeNum: String? = null
)
