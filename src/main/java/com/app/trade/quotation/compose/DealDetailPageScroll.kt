/*
 * Animates a pager to one fixed page when invoked from a coroutine.
 */
package com.app.trade.quotation.compose

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

// 以动画滚动到指定分页
class DealDetailPageScroll(private val pagerState: PagerState, private val page: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Suspends until the scroll animation ends.
        pagerState.animateScrollToPage(page)
    }

}
