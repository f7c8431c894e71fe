/*
 * Receives order-list actions: a tap on a position identified by exchange and symbol, and a
 * modify-confirmation step. By default, that step calls confirm at once.
 */
package com.app.trade.orders.bean

import com.app.net.api.trade.response.TradeOrderListResponse

interface OrderCallback {
    fun positionItemClick(exchange: String, symbol: String)

    fun confirmModify(price: String?, symbol: String?, stockName: String?, order: TradeOrderListResponse, isModify: Boolean, confirm: () -> Unit) = confirm()
}
