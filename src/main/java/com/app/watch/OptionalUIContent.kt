package com.app.watch

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.app.ui.bean.ListSort
import com.app.watch.bean.StockBean
import com.app.watch.vm.WatchVM

import kotlinx.coroutines.CoroutineScope

/**
 * Passes shared mutable state into the body; sort, popup and delete changes made there reach the
 * same holders the caller owns.
 */
internal class OptionalUIContent(
    private val result: Boolean,
    private val changePercentSort: MutableState<ListSort>,
    private val priceSort: MutableState<ListSort>,
    private val scope: CoroutineScope,
    private val popupInfo: MutableState<PopupInfo>,
    private val watchVM: WatchVM,
    private val lazyListState: LazyListState,
    private val showDelete: MutableState<Boolean>,
    private val deleteStock: MutableState<StockBean>,
) {
    @Composable
    fun composeContent() {
        // The body is only built inside OptionalUIPanel, which receives result and decides what
        // surrounds it.
        OptionalUIPanel(result = result) {
            OptionalUIBody(
                changePercentSort = changePercentSort,
                priceSort = priceSort,
                scope = scope,
                popupInfo = popupInfo,
                watchVM = watchVM,
                lazyListState = lazyListState,
                showDelete = showDelete,
                deleteStock = deleteStock,
            )
        }
    }
}
