/*
 * Same throttled price tap keyed on bidPriceBean: an accepted tap sends its parsed price to
 * priceClick and records the time.
 */
package com.app.trade.trade.ui

import com.app.base.utils.kt.parseBigDecimal
import com.app.trade.bean.BidAskPriceBean
import com.app.ui.ui.compose.recordClickTime
import com.app.ui.ui.compose.lastClickTime
import java.math.BigDecimal

class BidAskBarV1PriceClick(
    val time: Int,
    val priceClick: (BigDecimal) -> Unit,
    val bidPriceBean: BidAskPriceBean,
) : () -> Unit {
    fun performThrottledClick() {
        val currentTime = System.currentTimeMillis()
        // Ignore the click if the last recorded one was less than `time` ms ago
        if (currentTime - time >= lastClickTime()) {
            // With time 500 and the last click at 1000, a tap at 1400 fails (900 < 1000) while one
            // at 1500 passes.
            priceClick.invoke(bidPriceBean.price.parseBigDecimal())
            recordClickTime(currentTime)
        }
    }

    override fun invoke() {
        performThrottledClick()
    }
}
