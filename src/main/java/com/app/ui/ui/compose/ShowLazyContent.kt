package com.app.ui.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.app.base.bean.BaseData
import com.app.base.bean.FailDataException
import com.zj.shimmer.ShimmerConfig
import com.zj.shimmer.shimmer

/**
 * 状态列表的内容: 外层 Column 包一个 LazyColumn,
 * 按 错误 / 空数据 / 骨架屏 / 数据列表 的状态渲染条目。
 */
private class ShowLazyContent(
    val datas: SnapshotStateList<Any>,
    val shimmer: State<Boolean>,
    val isShimmer: Boolean,
    val isStateLayout: Boolean,
    val top: LazyListScope.(List<Any>) -> Unit,
    val showItemIndex: @Composable LazyItemScope.(Int, SnapshotStateList<Any>) -> Unit,
    val showItemColumnScope: (LazyListScope.(SnapshotStateList<Any>) -> Unit)?,
    val bottom: LazyListScope.(List<Any>) -> Unit,
    val stateEmptyLayout: @Composable () -> Unit,
    val stateErrorLayout: @Composable () -> Unit,
    val modifier: Modifier,
    val page: MutableState<Int>,
    val hasLoadMore: MutableState<Boolean>,
    val lodMore: Boolean,
    val loadMore: MutableState<Boolean>,
    val baseData: suspend (page: Int) -> BaseData<List<Any?>>,
    val state: LazyListState,
    val refreshing: MutableState<Boolean>,
    val failDataException: MutableState<FailDataException?>,
    val fillMaxHeight: Boolean,
) {

    /**
     * Renders a Column holding one LazyColumn; while the shimmer is showing, the list is scrolled
     * to the top and cannot be scrolled by the user.
     */
    @Composable
    fun renderContent() {
        val shimmerState = shimmer.value
        // Keyed on the shimmer value, so the effect restarts each time it flips; it jumps to item
        // 0 only when the shimmer turns on.
        LaunchedEffect(shimmerState) { if (shimmer.value) state.scrollToItem(0) }

        // Without fillMaxHeight the outer Column only wraps its content, and the list is not given
        // weight(1F).
        val contentModifier = (if (fillMaxHeight) modifier.fillMaxHeight() else modifier).fillMaxWidth()
        Column(
            modifier = contentModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1F) is only valid in a ColumnScope, so it lives on the inner list and not on
            // the Column.
            LazyColumn(
                modifier = (if (fillMaxHeight) modifier.weight(1F) else modifier).fillMaxWidth()
                    .shimmer(shimmerState, ShimmerConfig()),
                state = state,
                reverseLayout = false,
                userScrollEnabled = !shimmerState,
                content = { buildLazyContent() }
            )
        }
    }

    /**
     * top + 错误 / 空数据 / 骨架屏 / 数据列表(含加载更多) + bottom。
     */
    private fun LazyListScope.buildLazyContent() {
        // top and bottom are always emitted, whatever state the branch below renders.
        top(datas)
        // Order matters: an error wins over empty data, and empty data wins over the shimmer only
        // when not refreshing.
        when {
            failDataException.value != null -> if (isStateLayout) item { stateErrorLayout() }
            // With isStateLayout false this branch still matches and emits nothing, so the shimmer
            // branch is never reached.
            datas.isEmpty() && !refreshing.value -> if (isStateLayout) item { stateEmptyLayout() }
            datas.isEmpty() -> if (isShimmer) {
                val renderer = showItemColumnScope
                if (renderer != null) {
                    renderer(datas)
                } else {
                    // Twenty placeholder rows are built from an empty list, so showItemIndex must
                    // accept indexes 0 to 19 with no data behind them.
                    repeat(20) { item { showItemIndex(it, datas) } }
                }
            }
            else -> {
                val renderer = showItemColumnScope
                if (renderer != null) {
                    renderer(datas)
                } else {
                    itemsIndexed(datas) { index, _ -> showItemIndex(index, datas) }
                }
                // The load more footer is added only in the data branch, never for error, empty or
                // shimmer states.
                item { LoadMoreItemRenderer(lodMore, page, hasLoadMore, loadMore, datas, baseData).renderLoadMoreItem(this) }
            }
        }
        bottom(datas)
    }
}
