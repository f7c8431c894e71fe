package com.app.user.account.account.ui

import com.app.ui.ui.compose.lastClickTime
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
        // The click is ignored unless time ms have passed since the last accepted click.
        if (currentTimeMillis - time >= lastClickTime()) {
            event.hiddenAssetEvent()
            markClickTime(currentTimeMillis)
        }
    }

}
