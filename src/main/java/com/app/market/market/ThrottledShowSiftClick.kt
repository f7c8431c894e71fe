package com.app.market.market

import com.app.market.vm.WarrantsCBBCVM
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClickTime

/**
 * Opens the filter panel only when lastClickTime() ms have elapsed since time.
 */
class ThrottledShowSiftClick(private val time: Int, private val eventAction: WarrantsCBBCVM.EventAction) : () -> Unit {
    override fun invoke() = throttledClick()
    fun throttledClick() {
        val now = System.currentTimeMillis()
        if (now - time >= lastClickTime()) {
            eventAction.showSift()
            recordClickTime(now)
        }
    }
}
