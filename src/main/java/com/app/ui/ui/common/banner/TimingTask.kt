/*
 * Timer task that, on each run, launches a coroutine animating the pager forward by one page.
 */
package com.app.ui.ui.common.banner

import androidx.compose.foundation.pager.PagerState
import java.util.TimerTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TimingTask : TimerTask() {

    /**
     * Both properties must be set before the timer first runs.
     */
    lateinit var coroutineScope: CoroutineScope
    lateinit var pagerState: PagerState

    override fun run() {
        coroutineScope.launch {
            // Stops at the last page instead of wrapping to the first.
            if (pagerState.currentPage < pagerState.pageCount - 1) {
                pagerState.animateScrollToPage(pagerState.currentPage + 1)
            }
        }
    }

}
