/*
 * Waits on a list's scroll state and passes each settled stop to ScrollEndCollector, along with
 * the group, view model and current stock and group states.
 */
package com.app.watch

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshotFlow
import com.app.base.bean.GroupType
import com.app.watch.bean.StockBean
import com.app.watch.vm.WatchVM
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

suspend fun collectScrollEnd(
    lazyListState: LazyListState,
    groupBean: GroupType,
    watchVM: WatchVM,
    favStockBaseBean: State<List<StockBean>>,
    groupType: State<GroupType?>,
) {
    // Only changes to not scrolling get through. The debounce holds each one for 300 ms, so a
    // scroll that restarts within that time is dropped. The initial idle value also passes, so an
    // idle list reaches the collector once after 300 ms.
    snapshotFlow { lazyListState.isScrolling() }
        .distinctUntilChanged()
        .filter { !it }
        .debounce(300L)
        .collect(
            ScrollEndCollector(
                lazyListState, groupBean, watchVM, favStockBaseBean, groupType
            )
        )
}

private fun LazyListState.isScrolling(): Boolean {
    return isScrollInProgress
}
