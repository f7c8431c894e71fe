package com.app.market.market

import com.app.base.Nav3Controller
import com.app.ui.nav.MarketScreen
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.markClickTime

/**
 * 跳转到搜索页面
 */
class SectorDetailClick(
    private val time:Int,
    private val navController: Nav3Controller
) : ()->Unit{
    fun invokeDebounced() {
        // 点击防抖
        val timeNow = System.currentTimeMillis()
        // Same debounce as the stock click: navigation runs only once time ms have passed since the
        // last accepted click.
        val timeDifference = timeNow - time
        if (timeDifference >= lastClickTime()) {
            // Opens search; the click mark is stored afterwards.
            MarketScreen.openSearch(navController)
            markClickTime(timeNow)
        }
    }

    override fun invoke() {
        invokeDebounced()
    }
}
