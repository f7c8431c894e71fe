package com.app.market.market

import com.app.market.vm.WarrantsCBBCVM
import com.app.ui.ui.compose.clickInterval
import com.app.ui.ui.compose.recordClickTime

/**
 * Calls clickSearch only when clickInterval() ms have passed since time, and records the time only
 * when it is accepted.
 */
class ThrottledSearchClick(private val time: Int, private val eventAction: WarrantsCBBCVM.EventAction) : () -> Unit {
    override fun invoke() = throttledClick()
    fun throttledClick() {
        val now = System.currentTimeMillis()
        if (now - time >= clickInterval()) {
            eventAction.clickSearch()
            recordClickTime(now)
        }
    }
}
