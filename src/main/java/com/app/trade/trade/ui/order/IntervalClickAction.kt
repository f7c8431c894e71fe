package com.app.trade.trade.ui.order

import com.app.trade.trade.state.data.order.LimitState
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateLastClickTime

class IntervalClickAction(private val time: Int, private val limitState: LimitState) :
    () -> Unit {// 定义点击监听器
    /**
     * The chooser opens only when the elapsed-time check passes. The current time is then
     * recorded, and later clicks are checked against it.
     */
    private fun runIfIntervalElapsed() {
        val currentTimeMillis = System.currentTimeMillis()
        // 防止重复点击
        if (currentTimeMillis - time >= lastClickTime()) {
            limitState.eventAction?.chooseTradingSession?.invoke()

            updateLastClickTime(currentTimeMillis)
        }
    }

    override fun invoke() {
        runIfIntervalElapsed()
    }
}
