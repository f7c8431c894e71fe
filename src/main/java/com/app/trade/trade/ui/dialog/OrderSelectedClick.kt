package com.app.trade.trade.ui.dialog

import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.trade.orders.state.IOrderModify
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.markClickTime

/**
 * Click handler that forwards the order to onOrderSelected once time ms have passed since the last
 * accepted click; with a null eventAction only the click time is recorded.
 */
class OrderSelectedClick(
    private val time: Int,
    private val eventAction: IOrderModify?,
    private val item: TradeOrderListResponse,
) : Function0<Unit> {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // Clicks arriving sooner than time after the last accepted click are dropped entirely, with
        // no callback and no new mark.
        if (now - time >= lastClickTime()) {
            eventAction?.onOrderSelected(item)
            markClickTime(now)
        }
    }
}
