package com.app.ui.ui.compose

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

/**
 * 滚动到列表顶部。
 *
 * 此类提供了一种方法，可以在满足特定条件时将列表滚动到顶部。
 *
 * @param state 当前列表的状态。
 * @param shimmer 闪烁状态。
 */
class ShimmerScrollToTop(
    private val state: LazyListState, // 列表状态对象
    private val shimmer: State<Boolean>, // 闪烁状态
) {

    /**
     * 执行滚动到顶部操作。
     *
     * @param scope 协程作用域。
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // 检查闪烁状态
        if (shimmer.value) {
            // 如果闪烁状态为真，将列表滚动到顶部
            state.scrollToItem(0, 0)
        }
    }
}
