package com.app.user.account.account.ui

import com.app.ui.ui.compose.getClickThrottleInterval
import com.app.ui.ui.compose.markClickTime
import com.app.user.account.account.state.AccountAssetEvent

/**
 * 隐藏资产点击（带防抖节流）
 */
class HiddenAssetOnClick(
    private val time: Int,
    private val event: AccountAssetEvent,
) : () -> Unit {
    /**
     * Sends the hide-asset event at most once per throttle window.
     */
    override fun invoke() {
        val currentTimeMillis = System.currentTimeMillis()
        // The click is ignored unless the current time minus time reaches
        // getClickThrottleInterval.
        if (currentTimeMillis - time >= getClickThrottleInterval()) {
            event.hiddenAssetEvent()
            markClickTime(currentTimeMillis)
        }
    }

}
