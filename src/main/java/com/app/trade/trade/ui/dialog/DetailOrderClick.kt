/*
 * Throttles a click: on invoke it hands item to onDetailOrder and records the click time with
 * markClickTime, unless too few milliseconds have passed.
 */
package com.app.trade.trade.ui.dialog

import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.trade.orders.state.IOrderModify
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.markClickTime

class DetailOrderClick(
    private val lastClickTime: Int,
    private val eventAction: IOrderModify?,
    private val item: TradeOrderListResponse,
) : Function0<Unit> {
    override fun invoke() {
        val now = System.currentTimeMillis()
        // Example: with the field at 500 and lastClickTime() at 1000, now 1400 is dropped and now
        // 1500 is accepted.
        if (now - lastClickTime >= lastClickTime()) {
            eventAction?.onDetailOrder(item)
            markClickTime(now)
        }
    }
}
