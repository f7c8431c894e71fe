/*
 * Renders one row of a stock list that can be reordered by dragging. drawItem looks up the stock
 * at the given index and wraps it in the reorderable library's ReorderableItem, keyed by the
 * stock's identity. The item's drag state is passed to ReorderableStockItem, which draws the row
 * along with the shared selection list, view model, coroutine scope, records and list state. The
 * top-level drawItem builds a new drawer for each call.
 */
package com.app.watch

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

import com.app.watch.bean.StockBean
import com.app.watch.vm.WatchVM

import kotlinx.coroutines.CoroutineScope

import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.ReorderableLazyListState

class StockItemDrawer(
    private val items: List<StockBean>,
    private val reorderableLazyListState: ReorderableLazyListState,
    private val chooseList: SnapshotStateList<StockBean>,
    private val vm: WatchVM,
    private val coroutineScope: CoroutineScope,
    private val stockRecords: MutableState<List<StockBean>>,
    private val lazyListState: LazyListState
) {
    @Composable
    fun drawItem(scope: LazyItemScope, index: Int) {
        // The index must lie within items, or the lookup throws IndexOutOfBoundsException.
        val item = items[index]

        // The key joins typeAndCode and iSymbolId with no separator, for example "A" and 1 give
        // "A1". Lazy list keys must be unique.
        scope.ReorderableItem(
            reorderableLazyListState,
            key = "${item.typeAndCode}${item.iSymbolId}",
            enabled = true
        ) { isDragging ->
            ReorderableStockItem(
                index = index,
                chooseList = chooseList,
                data = item,
                vm = vm,
                coroutineScope = coroutineScope,
                stockRecords = stockRecords,
                lazyListState = lazyListState
            ).renderItem(this, isDragging)
        }
    }
}

@Composable
internal fun drawItem(
    scope: LazyItemScope,
    index: Int,
    items: List<StockBean>,
    reorderableLazyListState: ReorderableLazyListState,
    chooseList: SnapshotStateList<StockBean>,
    vm: WatchVM,
    coroutineScope: CoroutineScope,
    stockRecords: MutableState<List<StockBean>>,
    lazyListState: LazyListState
) = StockItemDrawer(items, reorderableLazyListState, chooseList, vm, coroutineScope, stockRecords, lazyListState).drawItem(scope, index)
