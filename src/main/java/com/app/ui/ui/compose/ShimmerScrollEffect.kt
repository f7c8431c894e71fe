/*
 * Suspending helper that jumps the list to index 0 without animation while shimmer is set; call it
 * from a coroutine.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.lazy.LazyListState

/**
 * 显示骨架屏时把列表滚回顶部。
 */
private class ShimmerScrollEffect(
    val shimmer: Boolean,
    val state: LazyListState,
) {
    suspend fun renderShimmerScrollEffect() {
        if (shimmer) state.scrollToItem(0)
    }
}
