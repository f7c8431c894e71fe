/*
 * Builds a paged Compose list with pull-to-refresh that swaps its rows between loading, error,
 * empty and content states, all driven by one shared PageUiState. StateLazyColumn runs request
 * inside an effect keyed on requestNumber, so each bump of that counter starts a fetch.
 * Pull-to-refresh bumps it after reset, and the load-more footer bumps it after advancing page.
 * request writes dataList, hasMore, page and loadState, and the LazyColumn reads these to pick its
 * rows. The refresh header flips an arrow by drag state and stores a timestamp in MMKV.
 */
package com.app.ui.ui.compose

import androidx.compose.foundation.layout.Box
import com.app.ui.ui.EmptyView
import errors.ErrorMapper
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.utils.MmkvHelper
import com.app.ui.LoadState
import com.app.ui.base.PageUiState
import com.google.accompanist.drawablepainter.rememberDrawablePainter
import com.zj.refreshlayout.RefreshHeaderState
import com.zj.refreshlayout.SwipeRefreshLayout
import com.zj.refreshlayout.SwipeRefreshState
import com.zj.refreshlayout.header.ArrowDrawable
import com.zj.refreshlayout.header.ProgressDrawable
import com.zj.shimmer.ShimmerConfig
import com.zj.shimmer.shimmer

import kotlinx.coroutines.delay

@Composable
internal fun ClassicRefreshHeaderWallet(state: SwipeRefreshState) {
    // The label follows headerState, and any state other than PullDownToRefresh or Refreshing
    // shows the release text.
    val dragState = state.headerState
    val refreshText = when (dragState) {
        RefreshHeaderState.PullDownToRefresh -> stringResource(R.string.common_pull_down_refresh)
        RefreshHeaderState.Refreshing -> stringResource(R.string.common_refreshing)
        else -> stringResource(R.string.common_release_refresh)
    }
    val angle = remember {
        Animatable(0f)
    }
    //上次刷新时间，预览模式下不读取MMKV
    val lastTime = if (LocalInspectionMode.current) {
        remember {
            mutableLongStateOf(System.currentTimeMillis())
        }
    } else {
        remember {
            // When no "lastTime" key is stored, the current time is used as the default.
            mutableLongStateOf(
                value = MmkvHelper
                    .createDefaultHelper()
                    .getLong("lastTime", System.currentTimeMillis())
            )
        }
    }
    // Keyed on headerState, so each state change cancels a running rotation and animates toward
    // the new target: 180 degrees once the drag reaches ReleaseToRefresh, back to 0 otherwise.
    LaunchedEffect(state.headerState) {
        if (state.headerState == RefreshHeaderState.ReleaseToRefresh) {
            angle.animateTo(180f)
        } else {
            angle.animateTo(0f)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(60.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // While refreshing, a white progress spinner replaces the rotating arrow.
            if (state.headerState == RefreshHeaderState.Refreshing) {
                val drawable = ProgressDrawable().apply {
                    setColor(Color.White.toArgb())
                }
                Image(
                    painter = rememberDrawablePainter(drawable),
                    contentDescription = "",
                    modifier = Modifier.size(16.dp)
                )
            } else {
                // Keyed on Unit, this runs each time the non-refreshing branch enters composition.
                // That happens on first display and again whenever the header leaves Refreshing,
                // and each run stamps the current time into MMKV and lastTime.
                LaunchedEffect(Unit) {
                    val curr = System.currentTimeMillis()
                    MmkvHelper.createDefaultHelper().putLong("lastTime", curr)
                    lastTime.longValue = curr
                }
                Image(
                    painter = rememberDrawablePainter(ArrowDrawable()),
                    contentDescription = "",
                    modifier = Modifier
                        .size(16.dp)
                        .rotate(angle.value)
                )
            }
            Text(
                text = refreshText,
                modifier = Modifier
                    .wrapContentSize()
                    .clipToBounds()
                    .padding(horizontal = 16.dp, vertical = 0.dp),
                color = Color(0xFF999999),
                fontSize = 12.sp,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Public entry to the private spinner row, so other layouts such as stateBoxLoading can reuse it.
 */
@Composable
fun LoadMoreLoading() = loadingIndicator()

@Composable
private fun loadingIndicator() {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val infiniteTransition = rememberInfiniteTransition(
            label = "",
        )
        // Goes from 0 to 360 over 2000 ms with linear easing and restarts each cycle, so the icon
        // turns once every two seconds at constant speed.
        val angle by infiniteTransition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(
                    durationMillis = 2000,
                    easing = LinearEasing,
                ),
                repeatMode = RepeatMode.Restart,
            ),
            label = "",
        )
        composeImage(
            model = R.mipmap.common_load,
            modifier = Modifier
                .size(16.dp)
                .rotate(angle),
        )
        Spacer(Modifier.width(8.dp))
        // The loading string gets a literal "..." appended.
        Text(text = stringResource(R.string.common_load_01) + "...")
    }
}

/**
 * Footer shown under loaded rows. While more data exists it asks for the next page, and otherwise
 * it briefly shows a no-more-data hint.
 */
@Composable
fun LoadMoreUI(
    hasLoadMore: MutableState<Boolean>,
    requestData: () -> Unit
) {
    if (hasLoadMore.value) {
        // Fires requestData once each time this branch enters composition. As a lazy item, the
        // footer can be composed again after scrolling away and back, so the caller must guard
        // against repeated triggers.
        LaunchedEffect(Unit) {
            requestData()
        }
        loadingIndicator()
    } else {
        //没有更多数据的提示只显示1秒
        val show = remember { mutableStateOf(true) }
        // show is remembered, so the hint hides after one second and appears again only if the
        // footer is composed anew.
        LaunchedEffect(Unit) {
            delay(1000)
            show.value = false
        }
        if (show.value) {
            Row(
                modifier = Modifier.fillMaxWidth().height(40.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = stringResource(R.string.common_no_more_data),
                    color = Color(0xFF999999),
                    fontSize = 12.sp,
                )
            }
        }
    }
}

/**
 * Page 1 is treated as a fresh load that shows Loading and replaces the list. Higher pages append
 * to the rows already shown.
 */
private suspend fun request(
    uiState: PageUiState<Any>,
    requestData: suspend () -> Result<List<Any>>
) {
    if (uiState.page.intValue == 1) {
        // Only the first page switches to Loading, so loading more keeps the existing rows on
        // screen instead of the single loading row.
        uiState.loadState.value = LoadState.Loading()
    }
    requestData().run {
        onSuccess { data ->
            if (uiState.page.intValue == 1) {
                uiState.dataList.clear()
            }
            uiState.dataList.addAll(data)

            //当前page的size小于pageSize了，那么就是加载完成了
            uiState.hasMore.value = data.size >= uiState.pageSize
            uiState.loadState.value = LoadState.Success()
        }.onFailure {
            it.printStackTrace()
            // On failure the list is left as it was. A later page steps the page back and keeps the
            // loaded rows; a first-page error is mapped for the error layout.
            if (uiState.page.intValue > 1) {
                // If page 3 fails, page drops back to 2. loadState stays Success and hasMore is
                // unchanged, so the next footer trigger asks for page 3 again.
                uiState.page.intValue -= 1
            } else {
                uiState.loadState.value = LoadState.Err(ErrorMapper.getErrorData(it))
            }
        }
    }
}

/**
 * 使LazyColumn支持加载状态，简化页面加载成功/加载中/失败视图的封装
 */
@Composable
fun StateLazyColumn(
    uiState: PageUiState<Any>,
    requestData: suspend () -> Result<List<Any>>,
    modifier: Modifier = Modifier.fillMaxSize(),
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    reverseLayout: Boolean = false,
    openShimmer: Boolean = false, //是否启用微光包裹
    swipeEnabled: Boolean = true, //是否启用下拉刷新，同时作为lodMore的默认值
    lodMore: Boolean = swipeEnabled,
    top: LazyListScope.(List<Any>) -> Unit = {},
    bottom: LazyListScope.(List<Any>) -> Unit = {},
    stateLoadingLayout: @Composable () -> Unit = { stateBoxLoading() },
    stateEmptyLayout: @Composable () -> Unit = { stateBoxEmpty() },
    stateErrorLayout: @Composable () -> Unit = { stateBoxError() },
    state: LazyListState = androidx.compose.foundation.lazy.rememberLazyListState(),
    showItemColumnScope: (LazyListScope.(SnapshotStateList<Any>) -> Unit)? = null,
    showItemIndex: @Composable LazyItemScope.(Int, SnapshotStateList<Any>) -> Unit,
) {
    // requestNumber is the only fetch trigger, and both refresh and load-more work by incrementing
    // it.
    val requestNumber = uiState.requestNumber
    // Set by the footer before a page increment and cleared only after request returns, so at most
    // one load-more runs at a time.
    val loadingMore = remember { mutableStateOf(false) }
    // Runs once on first composition. Each later change of the counter cancels any in-flight
    // request coroutine and starts a new one.
    LaunchedEffect(requestNumber.intValue) {
        request(uiState, requestData)
        loadingMore.value = false
    }
    // Pull-to-refresh calls reset before bumping the counter, so the fetch it triggers sees the
    // state reset leaves behind.
    SwipeRefreshLayout(
        refreshing = uiState.isInitialLoading,
        onRefresh = {
            uiState.reset()
            requestNumber.intValue += 1
        },
        modifier = modifier,
        swipeEnabled = swipeEnabled,
        headerContent = {
            ClassicRefreshHeaderWallet(it)
        }
    ) {
        // Shimmer is on only when openShimmer is set and isInitialLoading is true.
        val shimmer = if (openShimmer) uiState.isInitialLoading else false
        // When shimmer turns on, the list jumps to the top so the placeholder rows are visible.
        // User scrolling stays disabled until shimmer ends.
        LaunchedEffect(shimmer) {
            if (shimmer) {
                state.scrollToItem(0)
            }
        }
        val loadState = uiState.loadState.value
        LazyColumn(
            modifier = Modifier.shimmer(shimmer, ShimmerConfig()),
            state = state,
            reverseLayout = reverseLayout,
            verticalArrangement = verticalArrangement,
            userScrollEnabled = !shimmer
        ) {
            // The top and bottom slots are added around every state's rows, whatever the
            // loadState.
            top(uiState.dataList)
            when (loadState) {
                is LoadState.Loading -> {
                    if (openShimmer) {
                        //微光占位项
                        items(20) {
                            showItemIndex(it, uiState.dataList)
                        }
                    } else {
                        item { stateLoadingLayout() }
                    }
                }

                is LoadState.Err -> {
                    item { stateErrorLayout() }
                }

                is LoadState.Success -> {
                    // A successful load with no rows shows the empty layout and adds no load-more
                    // footer.
                    if (uiState.dataList.isEmpty()) {
                        item { stateEmptyLayout() }
                    } else {
                        // When given, showItemColumnScope emits all content rows itself, replacing
                        // the per-index showItemIndex rows.
                        if (showItemColumnScope != null) {
                            showItemColumnScope(uiState.dataList)
                        } else {
                            itemsIndexed(uiState.dataList) { index, _ ->
                                showItemIndex(index, uiState.dataList)
                            }
                        }
                        // The footer item is always added after the content rows, but it stays
                        // blank when lodMore is false.
                        item {
                            if (lodMore) {
                                LoadMoreUI(uiState.hasMore) {
                                    // Example: after page 1 loads, the footer composes and sets
                                    // loadingMore, then page becomes 2 and the counter increments.
                                    // The effect fetches page 2, and loadingMore clears when
                                    // request returns, which allows the next page.
                                    if (!loadingMore.value) {
                                        loadingMore.value = true
                                        uiState.page.intValue += 1
                                        requestNumber.intValue += 1
                                    }
                                }
                            }
                        }
                    }
                }

                is LoadState.Empty, is LoadState.Cancel -> {}
            }
            bottom(uiState.dataList)
        }
    }
}

// What a state list shows in place of its rows while it loads, when it is empty and when it failed.

@Composable
fun stateBoxLoading() {
    // Loading placeholder: a full-width box 198 dp tall with the shared spinner centered in it.
    Box(
        modifier = Modifier.fillMaxWidth().height(198.dp),
        contentAlignment = Alignment.Center
    ) {
        LoadMoreLoading()
    }
}

@Composable
fun stateBoxEmpty() = EmptyView()

/**
 * The default error layout is the same EmptyView as the empty state, so the two look identical
 * unless a caller passes its own stateErrorLayout.
 */
@Composable
fun stateBoxError() = EmptyView()
