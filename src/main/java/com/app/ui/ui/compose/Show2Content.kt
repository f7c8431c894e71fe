/*
 * Lays out a pageable list: invoke calls renderContent, which wraps a LazyColumn in a Column and
 * fills it through populateLazyColumn. The list body is the top slot, then one branch chosen from
 * loadState, datas and refreshing, then the bottom slot. That branch is an error layout, an empty
 * layout, placeholder rows, or data rows followed by a load-more trigger. While shimmer is true
 * the list gets the shimmer modifier and user scrolling is off, and when shimmer turns false the
 * list jumps back to the first item. datas and hasLoadMore are shared snapshot state, so changes
 * made to them elsewhere update the list.
 */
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
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import com.app.ui.LoadState
import com.zj.shimmer.ShimmerConfig
import com.zj.shimmer.shimmer

/**
 * Show2 的内容容器
 */
internal class Show2Content(
    private val shimmer: Boolean,
    private val state: LazyListState,
    private val fillMaxHeight: Boolean,
    private val modifier: Modifier,
    private val reverseLayout: Boolean,
    private val verticalArrangement: Arrangement.Vertical,
    private val top: LazyListScope.(datas: List<Any>) -> Unit,
    private val datas: SnapshotStateList<Any>,
    private val loadState: MutableState<LoadState>,
    private val isStateLayout: Boolean,
    private val stateErrorLayout: @Composable () -> Unit,
    private val refreshing: Boolean,
    private val stateEmptyLayout: @Composable () -> Unit,
    private val isShimmer: Boolean,
    private val showItemColumnScope: (LazyListScope.(SnapshotStateList<Any>) -> Unit)?,
    private val showItemIndex: @Composable LazyItemScope.(index: Int, item: SnapshotStateList<Any>) -> Unit,
    private val lodMore: Boolean,
    private val hasLoadMore: MutableState<Boolean>,
    private val requestData: (pageLoading: Boolean) -> Unit,
    private val bottom: LazyListScope.(datas: List<Any>) -> Unit
) {
    /** 只做排版与状态消费。 */
    @Composable
    operator fun invoke() = renderContent()

    @Composable
    private fun renderContent() {
        // 骨架屏状态变化时滚动到顶部
        val shimmerBefore = remember { mutableStateOf(shimmer) }
        LaunchedEffect(shimmer) {
            // Scrolls back only when the skeleton turns off, so real data starts at the top rather
            // than at the placeholder scroll position; a first composition keeps a restored position.
            if (!shimmer && shimmerBefore.value) state.scrollToItem(0)
            // This is stored after the check, so each later change of shimmer is compared with the
            // value the previous run saw.
            shimmerBefore.value = shimmer
        }

        // Width is always filled, but height only when fillMaxHeight is true, which gives the
        // inner weight(1f) a bounded height to take.
        Column(
            modifier = (if (fillMaxHeight) modifier.fillMaxHeight() else modifier).fillMaxWidth(),
        ) {
            // 根据是否显示骨架屏选择对应的修饰符
            val modifier = (if (fillMaxHeight) modifier.weight(1f) else modifier).fillMaxWidth().shimmer(shimmer, ShimmerConfig())

            // The content lambda is remembered with every slot and state holder as keys, so it is
            // rebuilt only when one of them changes identity or, for the Boolean flags, value.
            LazyColumn(
                modifier = modifier,
                state = state,
                reverseLayout = reverseLayout,
                verticalArrangement = verticalArrangement,
                // 当显示骨架屏时，禁用用户滚动
                userScrollEnabled = !shimmer,
                content = remember<LazyListScope.() -> Unit>(top, datas, loadState, isStateLayout, stateErrorLayout, refreshing, stateEmptyLayout, isShimmer, showItemColumnScope, showItemIndex, lodMore, hasLoadMore, requestData, bottom) {
                    {
                        populateLazyColumn(
                            top = top,
                            datas = datas,
                            loadState = loadState,
                            isStateLayout = isStateLayout,
                            refreshing = refreshing,
                            isShimmer = isShimmer,
                            showItemColumnScope = showItemColumnScope,
                            bottom = bottom,
                            stateErrorLayout = stateErrorLayout,
                            stateEmptyLayout = stateEmptyLayout,
                            showItemIndex = showItemIndex,
                            lodMore = lodMore,
                            hasLoadMore = hasLoadMore,
                            requestData = requestData,
                            scope = this,
                        )
                    }
                },
            )
        }
    }

    /** 将不同状态/场景的 item 构建拆到私有函数。 */
    private fun populateLazyColumn(
        top: LazyListScope.(datas: List<Any>) -> Unit,
        datas: SnapshotStateList<Any>,
        loadState: MutableState<LoadState>,
        isStateLayout: Boolean,
        refreshing: Boolean,
        isShimmer: Boolean,
        showItemColumnScope: (LazyListScope.(SnapshotStateList<Any>) -> Unit)?,
        bottom: LazyListScope.(datas: List<Any>) -> Unit,
        stateErrorLayout: @Composable () -> Unit,
        stateEmptyLayout: @Composable () -> Unit,
        showItemIndex: @Composable LazyItemScope.(index: Int, item: SnapshotStateList<Any>) -> Unit,
        lodMore: Boolean,
        hasLoadMore: MutableState<Boolean>,
        requestData: (pageLoading: Boolean) -> Unit,
        scope: LazyListScope,
    ) {
        // 顶部内容
        scope.top(datas)

        // Branches are checked in order, so an error wins even over loaded data: with loadState
        // Err and 5 items, only top, the error layout (when isStateLayout is true) and bottom are
        // emitted.
        when {
            loadState.value is LoadState.Err -> {
                if (isStateLayout) {
                    scope.item { stateErrorLayout() }
                }
            }
            // Empty and not refreshing means the request finished with nothing; without
            // isStateLayout this branch emits no items.
            datas.isEmpty() && !refreshing -> {
                if (isStateLayout) {
                    scope.item { stateEmptyLayout() }
                }
            }
            // This branch is reached only while refreshing with no data, which is where the
            // placeholder rows for the skeleton go.
            datas.isEmpty() -> {
                if (isShimmer) {
                    if (showItemColumnScope != null) {
                        scope.showItemColumnScope(datas)
                    } else {
                        // Twenty placeholder rows get indexes 0 to 19 together with the empty
                        // datas list, so showItemIndex is called with indexes that datas does not
                        // contain.
                        repeat(20) { index ->
                            scope.item { showItemIndex(index, datas) }
                        }
                    }
                }
            }
            else -> {
                // When set, showItemColumnScope replaces the per-index rows and emits its own
                // items from the whole list.
                if (showItemColumnScope != null) {
                    scope.showItemColumnScope(datas)
                } else {
                    // key默认使用index
                    scope.itemsIndexed(datas) { index, _ -> showItemIndex(index, datas) }
                }
                // 加载更多
                scope.item {
                    // The trailing item is composed only when it scrolls into view.
                    // LaunchedEffect(Unit) then calls requestData(true) once each time the item
                    // enters composition, and because hasLoadMore is read here, a later true value
                    // can start it.
                    if (lodMore && hasLoadMore.value) {
                        LaunchedEffect(Unit) { requestData(true) }
                    }
                }
            }
        }

        // 底部内容
        scope.bottom(datas)
    }
}
