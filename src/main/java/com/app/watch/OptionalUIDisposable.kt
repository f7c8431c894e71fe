package com.app.watch

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.DisposableEffectResult

import com.app.base.bean.GroupType
import com.app.watch.vm.WatchVM

/**
 * Saves under the group given at construction, not whichever group is current at dispose.
 */
internal class OptionalUIDisposable(
    private val watchVM: WatchVM,
    private val groupBean: GroupType,
    private val lazyListState: LazyListState,
) : DisposableEffectResult {
    // Stores the list's scroll position for the group when leaving the composition.
    override fun dispose() {
        // Saves index and offset together, both read at dispose time; restoring only the index
        // would lose the partial scroll within the first visible item.
        watchVM.saveListState(group = groupBean, first = lazyListState.firstVisibleItemIndex, second = lazyListState.firstVisibleItemScrollOffset)
    }
}
