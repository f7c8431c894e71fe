/*
 * Holds the paging flag, the shared hasLoadMore state and the fetch callback, and adds the
 * load-more footer through LoadMoreUI inside a lazy list item.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * 列表底部的加载更多 item, 仅在 lodMore 开启时显示; 触发时以 false 调用 requestData。
 */
private class LoadMoreItem(
    val lodMore: Boolean,
    val hasLoadMore: MutableState<Boolean>,
    val requestData: (isLoadMore: Boolean) -> Unit,
) {
    @Composable
    fun LazyItemScope.renderLoadMore() {
        if (lodMore) {
            // Keyed on requestData, so LoadMoreUI receives the same lambda across recompositions
            // until a new callback is passed.
            val onNoMoreData = remember(requestData) { { requestData(false) } }
            LoadMoreUI(hasLoadMore, onNoMoreData)
        }
    }
}
