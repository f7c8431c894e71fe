package com.app.trade.quotation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Updates [isTargetInViewport] with whether the child inside the target item is at least partly
 * inside the list's viewport, each time a new value is collected.
 */
class ViewportCollector(
    private val listState: LazyListState,
    private val isTargetInViewport: MutableState<Boolean>,
    private val targetItemIndex: Int,
    private val childOffsetInItem: MutableState<Int>,
    private val childHeight: MutableState<Int>,
    private val lazyColumnHeight: MutableState<Int>
) : FlowCollector<Pair<*, *>> {

    /**
     * Visibility is read from listState's current layout info; the collected pair only triggers
     * the check and its contents are never read.
     */
    private suspend fun checkTargetInViewport(pair: Pair<*, *>) {
        // 检查目标是否在可视区内
        val targetInViewport = listState.layoutInfo
            .visibleItemsInfo
            .firstOrNull { it.index == targetItemIndex }
            ?.let { item ->
                val itemTop = item.offset + getChildOffset(childOffsetInItem)
                // Target bounds are in viewport pixels: item offset plus child offset gives the
                // child's top, e.g. item at 300 with child at 40 and height 100 spans 340 to 440.
                val itemBottom = itemTop + getChildHeight(childHeight)

                // 判断是否部分可见或完全可见
                val lazyColumnHeight = getLazyColumnHeight(lazyColumnHeight)
                // Partial overlap counts as visible, so a child spanning -20 to 80 is visible;
                // when the item is not among visible items the result is false.
                itemBottom > 0 && itemTop < lazyColumnHeight
            } ?: false


        // 更新目标的可见状态
        if (isTargetInViewport.value != targetInViewport)
            // Writing only on change avoids invalidating readers of this state with an identical
            // value.
            isTargetInViewport.value = targetInViewport
    }

    /**
     * 每次 flow 有新值时回调。
     */
    override suspend fun emit(value: Pair<*, *>) {
        // 检查目标是否在可视区内
        checkTargetInViewport(value)
    }
}
