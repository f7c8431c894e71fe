/*
 * Suspends while the lazy list animates back to its first item.
 */
package com.app.watch

import androidx.compose.foundation.lazy.LazyListState

internal suspend fun scrollToTop(lazyListState: LazyListState) {
    lazyListState.animateScrollToItem(index = 0)
}
