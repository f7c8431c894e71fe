package com.app.market.market

import com.app.market.vm.WarrantsCBBCVM
import com.app.ui.base.IndexUI
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClickTime

/**
 * Selects data only if lastClickTime() ms have passed since time, then records the accepted click
 * time.
 */
class ThrottledIndexClick(private val time: Int, private val eventAction: WarrantsCBBCVM.EventAction, private val data: IndexUI) : () -> Unit {
    override fun invoke() = throttledClick()
    fun throttledClick() {
        val now = System.currentTimeMillis()
        if (now - time >= lastClickTime()) {
            eventAction.selectSymbolId(data)
            recordClickTime(now)
        }
    }
}
