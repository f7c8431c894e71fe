/*
 * A debounced click handler for an IPO card that sends its symbol and apply status to the event
 * action's detail callback.
 */
package com.app.market.market

import com.app.market.market.state.MarketIPOEventAction
import com.app.net.api.trade.response.IpoCardResponse
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.markClickTime

class StockItemClick (
    private val time: Int,
    private val eventAction: MarketIPOEventAction?,
    private val stockData: IpoCardResponse
) : ()->Unit {

    fun invokeDebounced() {
        // 点击防抖
        val timeNow = System.currentTimeMillis()
        val timeDifference = timeNow - time
        // Passes when now minus the last accepted click is at least time: with time 200 and the
        // last click at 1000, a click at 1150 is dropped and one at 1200 passes; a null callback
        // still records the time.
        if (timeDifference >= lastClickTime()) {
            eventAction?.detailEventActioning?.invoke(stockData.symbol, stockData.applyStatus)
            markClickTime(timeNow)
        }
    }


    override fun invoke() {
        invokeDebounced()
    }
}
