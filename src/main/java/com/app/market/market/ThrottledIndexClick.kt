package com.app.market.market

import com.app.market.vm.WarrantsCBBCVM
import com.app.ui.base.IndexUI
import com.app.ui.ui.compose.clickInterval
import com.app.ui.ui.compose.recordClickTime

/**
 * Selects data only if clickInterval() ms have passed since time, then records the accepted click
 * time.
 */
class ThrottledIndexClick(private val time: Int, private val eventAction: WarrantsCBBCVM.EventAction, private val data: IndexUI) : () -> Unit {
    override fun invoke() = throttledClick()
    fun throttledClick() {
        val now = System.currentTimeMillis()
        if (now - time >= clickInterval()) {
            eventAction.selectSymbolId(data)
            recordClickTime(now)
        }
    }
}
