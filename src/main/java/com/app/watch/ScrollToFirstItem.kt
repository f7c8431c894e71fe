/*
 * Waits 100 ms, then animates the given list to its first item.
 */
package com.app.watch

import androidx.compose.foundation.lazy.LazyListState

import kotlinx.coroutines.delay

suspend fun scrollToFirstItem(lazyListState: LazyListState) {
    delay(100)
    lazyListState.animateScrollToItem(0)
}
