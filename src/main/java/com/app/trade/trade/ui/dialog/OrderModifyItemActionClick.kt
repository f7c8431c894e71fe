/*
 * Throttles taps on an order item. onOrderUpdate(item) runs only when at least time ms have passed
 * since the last recorded click, and then that tap's time is recorded.
 */
package com.app.trade.trade.ui.dialog

import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.trade.orders.state.IOrderModify
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClick

private class OrderModifyItemActionClick(
    private val time: Int,
    private val eventAction: IOrderModify?,
    private val item: TradeOrderListResponse
) : () -> Unit {

    private fun onThrottledItemAction() {
        val currentTimeMillis = System.currentTimeMillis()
        // Example: with time 500 and a last click at 10000, a tap at 10300 gives 9800 and is
        // ignored, while a tap at 10600 passes.
        if (currentTimeMillis - time >= lastClickTime()) {
            // With a null eventAction nothing is called, but the tap is still recorded.
            eventAction?.onOrderUpdate(item)
            recordClick(currentTimeMillis)
        }
    }

    override fun invoke() {
        onThrottledItemAction()
    }
}
