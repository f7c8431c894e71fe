/*
 * Animates the pager to the given page, suspending until the scroll ends.
 */
package com.app.market.market

import androidx.compose.foundation.pager.PagerState

internal suspend fun scrollToIndex(
    pagerState: PagerState,
    index: Int,
) {
    pagerState.animateScrollToPage(index)
}
