package com.app.trade.orders.bean

interface OrderCallback {
    /**
     * Both arguments may be null, so implementations must handle a click with a missing exchange
     * or symbol.
     */
    fun positionItemClick(exchange: String?, symbol: String?)
}
