/*
 * Animates the list back to its first item each time watchVM.scrollTop emits.
 */
package com.app.watch

import androidx.compose.foundation.lazy.LazyListState
import com.app.watch.vm.WatchVM

suspend fun collectScrollTop(
    watchVM: WatchVM,
    lazyListState: LazyListState,
) {
    watchVM.scrollTop.collect(ScrollToTopCollector(lazyListState))
}
