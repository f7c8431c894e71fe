package com.app.trade.trade.ui.dialog

import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.trade.orders.state.IOrderModify
import com.app.ui.ui.compose.clickIntervalMillis
import com.app.ui.ui.compose.markClickTime

/**
 * Click handler that forwards the order to onOrderSelected, throttled by clickIntervalMillis
 * measured from lastClickTime; with a null eventAction only the click time is recorded.
 */
class OrderSelectedClick(
    private val lastClickTime: Int,
    private val eventAction: IOrderModify?,
    private val item: TradeOrderListResponse,
) : Function0<Unit> {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // Clicks arriving sooner than the interval after lastClickTime are dropped entirely, with
        // no callback and no new mark.
        if (now - lastClickTime >= clickIntervalMillis()) {
            eventAction?.onOrderSelected(item)
            markClickTime(now)
        }
    }
}
