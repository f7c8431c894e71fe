/*
 * Tracks whether one child inside a lazy list item is on screen. Each flow emission recomputes the
 * child's top and bottom edges from the list's current layout, the child's stored offset and
 * height, and the list's height. The result goes into a shared boolean state.
 */
package com.app.trade.quotation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

class ListVisibilityCollector(
    private val listState: LazyListState,
    private val isTargetInViewport: MutableState<Boolean>,
    private val targetItemIndex: Int,
    private val childOffsetInItem: MutableState<Int>,
    private val childHeight: MutableState<Int>,
    private val lazyColumnHeight: MutableState<Int>,
) : FlowCollector<Pair<Any?, Any?>> {
    private fun updateTargetInViewport(scrollState: Pair<Any?, Any?>) {
        val layoutInfo = listState.layoutInfo
        val visibleItems = layoutInfo.visibleItemsInfo
        val targetItem = visibleItems.firstOrNull { item -> item.index == targetItemIndex }
        // The target counts as visible while any part of its child overlaps the list's viewport
        val targetVisible = if (targetItem != null) {
            // Example: item offset -120, child offset 40 and child height 60 give top -80 and
            // bottom -20, so the child lies above the viewport.
            val itemTop = targetItem.offset + currentFirstIndex(childOffsetInItem)
            val itemBottom = itemTop + currentSecondIndex(childHeight)
            val containerHeight = currentThirdIndex(lazyColumnHeight)
            itemTop < containerHeight && itemBottom > 0
        } else {
            false
        }
        // The state is written only when the result changes.
        if (isTargetInViewport.value != targetVisible) {
            isTargetInViewport.value = targetVisible
        }
    }

    /**
     * The emitted pair's content doesn't matter here; each emission triggers a fresh check.
     */
    override suspend fun emit(value: Pair<Any?, Any?>) {
        updateTargetInViewport(value)
    }
}
