/*
 * Composable building blocks for a paged list with pull to refresh, load more and empty and error
 * states. State2LazyColumn keeps the paging state in a PageUiState (page, hasMore, loadState,
 * dataList) and hands it to Show2, which picks the empty or error layout or a LazyColumn inside
 * SwipeRefresh. The LazyColumn's footer, LoadMoreUI2, calls back into State2LazyColumn, which
 * bumps the page and calls the caller's loader. That loader must append to dataList and update
 * hasMore, because nothing here fills the list. The two generic overloads cast their typed state
 * to PageUiState<Any> and then reuse the same path.
 */
package com.app.ui.ui.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.bean.BaseData
import com.app.ui.LoadState
import com.app.ui.base.PageUiState
import com.app.ui.succeedDataCompose
import com.app.ui.theme.defaultFont
import com.app.ui.theme.fontTextStyle
import com.zj.refreshlayout.SwipeRefresh

import kotlinx.coroutines.delay

/**
 * Full-screen server error view whose centered image and text act as one tap target without a
 * ripple, throttled through the shared lastClickTime so that repeated taps do not retry too often.
 */
@Composable
fun ServerErrorLayout(
    modifier: Modifier = Modifier,
    background: Color = Color.Transparent,
    onClick: () -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(background),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                // 距上次点击不足200ms时忽略
                val curCur = System.currentTimeMillis()
                // Fires only when at least 200 ms have passed since the last accepted tap. With
                // lastClickTime 1000, a tap at 1150 is ignored and a tap at 1200 fires and moves
                // lastClickTime to 1200. Ignored taps do not move the mark.
                if (curCur - 200 >= lastClickTime) {
                    onClick()
                    lastClickTime = curCur
                }
            },
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The weighted spacers above and below split the spare height evenly, which keeps the
            // image and text vertically centered in the column.
            Spacer(Modifier.weight(1f))
            Image(
                painterResource(R.drawable.ic_no_stock),
                contentDescription = "",
                modifier = Modifier
            )
            Spacer(Modifier.height(16.dp))
            Text(
                stringResource(R.string.common_server_exception),
                style = TextStyle(color = Color(0xFF706F76), fontSize = 16.sp)
            )
            Spacer(Modifier.weight(1f))
        }
    }
}

/**
 * Puts the paging state back to its first-page form: page 1, more pages assumed, loadState Empty,
 * and no rows. Both the refresh path and the needRefresh effect call it before requestData, so the
 * loader always sees page 1 after a refresh.
 */
fun PageUiState<*>.reset() {
    page.intValue = 1
    hasMore.value = true
    loadState.value = LoadState.Empty
    dataList.clear()
}

/**
 * Footer that loads the next page itself through baseData, in contrast to LoadMoreUI2, which
 * leaves loading to the caller. While hasLoadMore is true it shows the spinner and fetches page +
 * 1. Otherwise it shows a "no more data" row briefly.
 */
@Composable
fun LoadMoreUI(
    page: MutableState<Int>,
    hasLoadMore: MutableState<Boolean> ,
    loadMore: MutableState<Boolean>,
    datas: SnapshotStateList<Any>,
    baseData: suspend (Int) -> BaseData<List<Any>>,
) {
    if (hasLoadMore.value) {
        // Keyed on Unit, so the fetch runs once each time this footer enters composition, not on
        // every recomposition. A further page needs the footer to leave and re-enter composition.
        androidx.compose.runtime.LaunchedEffect(Unit) {
            try {
                loadMore.value = true
                delay(5000)
                // Requests the page after the current one, but page is advanced only on success.
                // With page 3, page 4 is asked for, and page stays 3 if the call fails.
                val bean = baseData(page.value + 1)
                bean.succeedDataCompose(onError = {}) {
                    page.value = page.value + 1
                    datas.addAll(bean.data ?: emptyList())
                    // An empty or null page ends paging. The next composition then takes the else
                    // branch and shows the "no more data" row.
                    hasLoadMore.value = !bean.data.isNullOrEmpty()
                }
            }catch (e:Exception){
                e.printStackTrace()
                loadMore.value = false
            }
            // Clears the loading flag after both success and a caught exception.
            loadMore.value = false
        }
        LoadMoreLoading()
    } else {
        // The "no more data" row stays for one second and then hides. It stays hidden while this
        // footer remains in composition, because both show and the effect are remembered.
        var show by remember { mutableStateOf(true) }
        androidx.compose.runtime.LaunchedEffect(Unit) {
            delay(1000L)
            show = false
        }
        if (show) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.common_no_more_data),
                    color = Color(0xFF999999),
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Footer variant that leaves fetching to the caller. It calls requestData once when it enters
 * composition while more pages remain.
 */
@Composable
fun LoadMoreUI2(
    hasLoadMore: MutableState<Boolean> ,
    requestData: () -> Unit
) {
    if (hasLoadMore.value) {
        androidx.compose.runtime.LaunchedEffect(Unit) {
            requestData()
        }
        LoadMoreLoading()
    } else {
        var show by remember { mutableStateOf(true) }
        androidx.compose.runtime.LaunchedEffect(Unit) {
            delay(1000L)
            show = false
        }
        if (show) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = stringResource(id = R.string.common_no_more_data),
                    color = Color(0xFF999999),
                    fontSize = 12.sp
                )
            }
        }
    }
}

/**
 * Chooses between the state layouts and the list. requestData(true) means reset and refresh, and
 * requestData(false) means the next page. Rows come from showItemIndex by index, with the caller's
 * header, top and bottom sections placed around them.
 */
@Composable
fun Show2(
    vertical: Arrangement.Vertical = Arrangement.Top,
    reverseLayout: Boolean = false,
    refreshing: Boolean,
    requestData: (Boolean) -> Unit,//为true时重置后刷新，为false时加载下一页
    modifier: Modifier = Modifier,
    datas: SnapshotStateList<Any>,
    hasLoadMore: MutableState<Boolean>,
    loadState: MutableState<LoadState>,
    //loadingVisible 刷新时是否显示loading
    loadingVisible: Boolean = true,
    //pullEnabled 是否允许下拉刷新
    pullEnabled: Boolean = true,
    showFooter: Boolean = true,
    showEmptyState: Boolean = true,
    fillHeight: Boolean = true,
    top: LazyListScope.(List<Any>) -> Unit,
    //按下标自定义item布局
    showItemIndex: @Composable LazyItemScope.(Int, SnapshotStateList<Any>) -> Unit,
    extraHeader: (LazyListScope.(List<Any>) -> Unit)? = null,
    stateEmptyLayout: @Composable () -> Unit,
    stateErrorLayout: @Composable () -> Unit,
    lazyListState: LazyListState = rememberLazyListState(),
    bottom: LazyListScope.(List<Any>) -> Unit,
) {
    // Pull to refresh always takes the reset path, requestData(true).
    val refreshCallback = remember(requestData) { { requestData(true) } }
    val showLoading = loadingVisible && refreshing
    // The indicator is empty, so SwipeRefresh draws no pull indicator of its own.
    SwipeRefresh(
        isRefreshing = refreshing,
        onRefresh = refreshCallback,
        modifier = modifier,
        pullEnabled = pullEnabled,
        indicator = { },
        content = {
            if (datas.isEmpty() && showEmptyState && !showLoading) {
                // Shown only when the list is empty and no visible loading is under way. loadState
                // Empty gives the empty layout, and any other state gives the error layout. During
                // a visible refresh of an empty list, the LazyColumn shows instead, with only the
                // header, top and bottom sections.
                if (loadState.value == LoadState.Empty) {
                    stateEmptyLayout()
                } else {
                    stateErrorLayout()
                }
            } else {
                LazyColumn(
                    modifier = if (fillHeight) modifier.fillMaxHeight() else modifier,
                    state = lazyListState,
                    reverseLayout = reverseLayout,
                    verticalArrangement = vertical
                ) {
                    extraHeader?.invoke(this, datas)
                    top(datas)
                    // Items are keyed by position only. showItemIndex receives the live list and
                    // reads the row from it itself.
                    items(datas.size) { index ->
                        showItemIndex(index, datas)
                    }
                    // The footer, and with it the next-page request, appears only once at least
                    // one row exists. This keeps an empty list from triggering load more.
                    if (showFooter && datas.isNotEmpty()) {
                        item {
                            LoadMoreUI2(hasLoadMore) { requestData(false) }
                        }
                    }
                    bottom(datas)
                }
            }
        }
    )
}

/**
 * Main entry point, bound to a PageUiState. By default needRefresh starts true, so the first
 * composition resets the state and calls requestData.
 */
@Composable
fun State2LazyColumn(
    vertical: Arrangement.Vertical = Arrangement.Top,
    uiState: PageUiState<Any>,
    reverseLayout: Boolean = false,
    requestData:()->Unit = {},
    modifier: Modifier = Modifier.fillMaxWidth(),
    //loadingVisible 刷新时是否显示loading
    loadingVisible: Boolean = false,
    showEmptyState:Boolean = true,
    pullEnabled: Boolean = true,
    showFooter: Boolean = pullEnabled,
    needRefresh: MutableState<Boolean> = remember { mutableStateOf(true) },
    fillHeight: Boolean = true,
    topItems: LazyListScope.(List<Any>) -> Unit = {},
    bottomItems: LazyListScope.(List<Any>) -> Unit = {},
    stateEmptyLayout : @Composable () -> Unit = {
        ImageTextPlaceholder()
    },
    stateErrorLayout : @Composable () -> Unit = {
        ImageTextPlaceholder(
            text = stringResource(R.string.common_server_exception),
            image = R.drawable.ic_no_stock
        )
    },
    lazyListState: LazyListState = rememberLazyListState(),
    extraHeader: (LazyListScope.(List<Any>) -> Unit)? = null,
    showItem: @Composable LazyItemScope.(Any?) -> Unit = {},
    //按下标自定义item布局
    showItemIndex: @Composable LazyItemScope.(Int, SnapshotStateList<Any>) -> Unit = { i, datas ->
        showItem(
             if (i > datas.size - 1) null else datas[i]
        )
    },
) {
    // Holds the MutableState that uiState had at first composition. If a different uiState is
    // passed later, this one is kept.
    val loadState = remember { uiState.loadState }
    // Re-runs whenever needRefresh changes. Setting the flag to true from outside forces a reset
    // and reload, and the effect turns the flag back off.
    androidx.compose.runtime.LaunchedEffect(needRefresh.value) {
        if (needRefresh.value) {
            uiState.reset()
            requestData()
            needRefresh.value = false
        }
    }
    var mod = modifier
    if (fillHeight){
        mod =  mod.fillMaxHeight()
    }
    Show2(
        vertical = vertical,
        reverseLayout = reverseLayout,
        refreshing = uiState.isInitialLoading,
        requestData = {
            if (it){
                // Resets before calling the loader, so the loader reads page 1 and appends to an
                // empty list.
                uiState.reset()
                requestData()
            }else {
                // requestData takes no argument, so the page to load reaches the loader only
                // through uiState.page. For example, after a reset page is 1, and reaching the
                // footer makes it 2 before the call.
                uiState.page.intValue++
                requestData()
            }
        },
        modifier = mod,
        datas = uiState.dataList,
        hasLoadMore = uiState.hasMore,
        loadState = loadState,
        loadingVisible = loadingVisible,
        pullEnabled = pullEnabled,
        showFooter = showFooter,
        showEmptyState = showEmptyState,
        fillHeight = fillHeight,
        top = topItems,
        showItemIndex = showItemIndex,
        extraHeader = extraHeader,
        stateEmptyLayout = stateEmptyLayout,
        stateErrorLayout = stateErrorLayout,
        lazyListState = lazyListState,
        bottom = bottomItems
    )
}

/**
 * Empty-state placeholder with an image above centered text. Default image and text come from
 * resources.
 */
@Composable
fun ImageTextPlaceholder(
    modifier : Modifier = Modifier,
    background: Color = Color.Transparent,
    text: String = stringResource(R.string.common_on_data),
    @DrawableRes image: Int = R.drawable.ic_no_stock,
    textStyle: TextStyle = fontTextStyle(defaultFont),
    offsetY: Dp= (-100).dp,
) {
    Box(
        modifier = modifier
            .background(background),
        contentAlignment = Alignment.Center,
    ) {
        // The content is shifted by offsetY after layout. The default of -100 dp lifts it 100 dp
        // above the center of the Box.
        Column(
            modifier = Modifier.offset(y= (offsetY)),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painterResource(image),
                contentDescription = "",
                modifier = Modifier.fillMaxWidth()
            )
            Spacer(Modifier.height(16.dp))
            Text(
                text,
                textAlign = TextAlign.Center,
                style = textStyle
            )
        }
    }
}

/**
 * Typed overload for callers with a PageUiState<T>. The unchecked cast to PageUiState<Any> works
 * because generics are erased at runtime, so the same dataList object is passed through.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T : Any> State2LazyColumn(
    uiState: PageUiState<T>,
    onLoadMore: () -> Unit,
    modifier: Modifier = Modifier.fillMaxWidth(),
    showLoadMore: Boolean = true,
    lazyState: LazyListState = rememberLazyListState(),
    showRefresh: Boolean = true,
    showEmpty: Boolean = true,
    showLoading: MutableState<Boolean> = remember { mutableStateOf(false) },
    emptyLayout: @Composable () -> Unit = { ImageTextPlaceholder() },
    itemContent: @Composable LazyItemScope.(T) -> Unit,
) {
    // needRefresh starts false here, so nothing loads automatically and the caller must start the
    // first request. onLoadMore serves both refresh and next page. itemContent runs only for
    // non-null rows, cast back to T.
    State2LazyColumn(
        uiState = uiState as PageUiState<Any>,
        requestData = onLoadMore,
        modifier = modifier,
        loadingVisible = showLoading.value,
        showEmptyState = showEmpty,
        pullEnabled = showRefresh,
        showFooter = showLoadMore,
        needRefresh = remember { mutableStateOf(false) },
        stateEmptyLayout = emptyLayout,
        lazyListState = lazyState,
        showItem = { if (it != null) itemContent(it as T) },
    )
}

/**
 * Second typed overload, told apart by its parameter names. The footer shows only while
 * enableLoadMore is set and showLoadMore holds true.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun <T : Any> State2LazyColumn(
    pageUiState: PageUiState<T>,
    refresh: () -> Unit,
    itemModifier: Modifier = Modifier,
    showCommonEmpty: Boolean = true,
    enableRefresh: Boolean = true,
    enableLoadMore: Boolean = true,
    showLoadMore: MutableState<Boolean> = remember { mutableStateOf(enableLoadMore) },
    emptyContent: @Composable () -> Unit = {},
    listState: LazyListState = rememberLazyListState(),
    itemRow: @Composable (T?) -> Unit,
) {
    // The common placeholder is used unless showCommonEmpty is false, in which case emptyContent
    // is shown. Each row is wrapped in a Box with itemModifier, and itemRow can get null when an
    // index is past the end of the list.
    State2LazyColumn(
        uiState = pageUiState as PageUiState<Any>,
        requestData = refresh,
        pullEnabled = enableRefresh,
        showFooter = enableLoadMore && showLoadMore.value,
        needRefresh = remember { mutableStateOf(false) },
        stateEmptyLayout = if (showCommonEmpty) { { ImageTextPlaceholder() } } else emptyContent,
        lazyListState = listState,
        showItem = { Box(itemModifier) { itemRow(it as T?) } },
    )
}
