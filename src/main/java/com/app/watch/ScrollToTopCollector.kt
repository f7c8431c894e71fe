/*
 * Animates the list to its first item on every emission and ignores the Boolean value.
 */
package com.app.watch

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.flow.FlowCollector

class ScrollToTopCollector(
    private val lazyListState: LazyListState,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        lazyListState.animateScrollToItem(0)
    }
}
