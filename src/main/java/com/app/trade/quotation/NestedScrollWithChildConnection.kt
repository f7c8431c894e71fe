package com.app.trade.quotation

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

/**
 * Pre-scroll hook between a child and a parent LazyListState; the value returned is what this
 * connection claims before the child scrolls, and Compose passes only the rest on.
 */
class NestedScrollWithChildConnection(
    private val childState: LazyListState,
    private val parentState: LazyListState
) : NestedScrollConnection {

    override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
        // 手指向下滑动（朝顶部滚动）
        if (available.y > 0) {
            // 如果子列表已经滑到顶部
            if (childState.firstVisibleItemIndex == 0 &&
                childState.firstVisibleItemScrollOffset == 0
            ) {
                // 如果父列表也已经到达顶部
                if (parentState.firstVisibleItemIndex == 0 && 
                    parentState.firstVisibleItemScrollOffset == 0) {
                    // 两个都到达顶部，不消费滚动距离
                    return Offset.Zero
                } else {
                    // 父列表未到顶部，消费全部滚动距离
                    return available
                }
            } else {
                // 子列表未到顶部，不消费滚动距离，交给子列表滚动
                return Offset.Zero
            }
        }


        // 如果子列表已经到达底部
        var resultOffset = Offset.Zero
        // lastOrNull is null when nothing is laid out, as in an empty list; then the bottom check
        // fails and nothing is claimed.
        val lastChildItem = childState.layoutInfo.visibleItemsInfo.lastOrNull()
        val childLastIndex = childState.layoutInfo.totalItemsCount - 1
        // Only a fully visible last item counts as the bottom: its end offset must not pass
        // viewportEndOffset.
        if (lastChildItem != null &&
            lastChildItem.index == childLastIndex &&
            (lastChildItem.offset + lastChildItem.size) <= childState.layoutInfo.viewportEndOffset
        ) {
            // 进一步检查父列表是否已经到达底部
            val lastParentItem = parentState.layoutInfo.visibleItemsInfo.lastOrNull()
            val parentLastIndex = parentState.layoutInfo.totalItemsCount - 1
            if (lastParentItem != null &&
                lastParentItem.index == parentLastIndex &&
                (lastParentItem.offset + lastParentItem.size) <= parentState.layoutInfo.viewportEndOffset
            ) {
                // 两个都到达底部，不消费滚动距离
                resultOffset = Offset.Zero
            } else {
                // 父列表未到底部，消费全部滚动距离
                resultOffset = available
            }
        }
        // Non-zero only when the child sits at its bottom and the parent does not.
        return resultOffset
    }
}
