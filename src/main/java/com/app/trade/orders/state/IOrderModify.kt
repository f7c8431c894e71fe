/*
 * Declares order callbacks: modify, update and select default to doing nothing, so an implementer
 * must supply only onQuoteOrder, onDetailOrder and the setPrice property.
 */
package com.app.trade.orders.state

import com.app.net.api.trade.response.TradeOrderListResponse
import java.math.BigDecimal

interface IOrderModify {
    fun modify(tradeOrderListResponse: TradeOrderListResponse, price: String, qty: String) {}
    fun onOrderUpdate(tradeOrderListResponse: TradeOrderListResponse) {}
    fun onOrderSelected(tradeOrderListResponse: TradeOrderListResponse) {}
    fun onQuoteOrder(tradeOrderListResponse: TradeOrderListResponse)
    fun onDetailOrder(tradeOrderListResponse: TradeOrderListResponse)
    var setPrice: (BigDecimal) -> Unit
}
