/*
 * Animates the IPO card pager one page forward, wrapping around.
 */
package com.app.market.market

import androidx.compose.foundation.pager.PagerState
import com.app.net.api.trade.response.IpoCardResponse

internal suspend fun advancePage(
    pagerState: PagerState,
    items: List<IpoCardResponse>,
) {
    // With 3 items, page 2 goes to 0; items must not be empty.
    val next = (pagerState.currentPage + 1) % items.size
    pagerState.animateScrollToPage(next)
}
