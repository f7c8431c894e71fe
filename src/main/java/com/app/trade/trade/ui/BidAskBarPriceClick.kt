/*
 * Wraps a price tap as a no-argument function: a tap at least `time` ms after the last recorded
 * one passes priceBean's price, converted by parseBigDecimal, to priceClick.
 */
package com.app.trade.trade.ui

import com.app.base.utils.kt.parseBigDecimal
import com.app.trade.bean.BidAskPriceBean
import com.app.ui.ui.compose.recordClickTime
import com.app.ui.ui.compose.lastClickTime
import java.math.BigDecimal

class BidAskBarPriceClick(
    val time: Int,
    val priceClick: (BigDecimal) -> Unit,
    val priceBean: BidAskPriceBean,
) : () -> Unit {
    fun performThrottledClick() {
        val currentTime = System.currentTimeMillis()
        // Ignore the click if the last recorded one was less than `time` ms ago
        if (currentTime - time >= lastClickTime()) {
            priceClick.invoke(priceBean.price.parseBigDecimal())
            // Recorded only when the tap is accepted, so ignored taps never extend the window.
            recordClickTime(currentTime)
        }
    }

    override fun invoke() {
        performThrottledClick()
    }
}
