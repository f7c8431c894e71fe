package com.app.market.market

import com.app.market.vm.WarrantsCBBCVM
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClickTime

/**
 * Calls clickSearch only when lastClickTime() ms have passed since time, and records the time only
 * when it is accepted.
 */
class ThrottledSearchClick(private val time: Int, private val eventAction: WarrantsCBBCVM.EventAction) : () -> Unit {
    override fun invoke() = throttledClick()
    fun throttledClick() {
        val now = System.currentTimeMillis()
        if (now - time >= lastClickTime()) {
            eventAction.clickSearch()
            recordClickTime(now)
        }
    }
}
