package com.app.market.market

import com.app.market.market.bean.rank.FeaturedRankBean
import com.app.market.vm.WarrantsCBBCVM
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClickTime

/**
 * Runs the click only if at least lastClickTime() ms have passed since time; otherwise the tap is
 * dropped.
 */
class ThrottledFeaturedRankClick(private val time: Int, private val eventAction: WarrantsCBBCVM.EventAction, private val data: FeaturedRankBean) : () -> Unit {
    override fun invoke() = throttledClick()
    fun throttledClick() {
        val now = System.currentTimeMillis()
        if (now - time >= lastClickTime()) {
            eventAction.selectFeaturedRank(data)
            // The timestamp is recorded only after a click is accepted, so dropped taps never
            // extend the wait.
            recordClickTime(now)
        }
    }
}
