/*
 * Throttles the quote action on an order. onQuoteOrder(item) runs only if at least time ms have
 * passed since the last recorded click, and then the click's time is recorded.
 */
package com.app.trade.trade.ui.dialog

import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.trade.orders.state.IOrderModify
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClick

private class OrderModifyQuoteClick(
    private val time: Int,
    private val eventAction: IOrderModify?,
    private val item: TradeOrderListResponse
) : () -> Unit {

    private fun onThrottledModifyItem() {
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - time >= lastClickTime()) {
            // A null eventAction skips the call, yet the click still counts.
            eventAction?.onQuoteOrder(item)
            recordClick(currentTimeMillis)
        }
    }

    override fun invoke() {
        onThrottledModifyItem()
    }
}
