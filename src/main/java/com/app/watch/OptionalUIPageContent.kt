/*
 * Renders one page of a pager as a watchlist for the group type at that page index. The class is
 * itself composable page content, so the pager calls it with each page index. The page restores
 * and saves its scroll position through watchVM, and shows the stock flow chosen by type under a
 * 44dp header with sort controls. A row's gesture handler writes the row's window bounds into
 * popupInfo, and the popup is placed relative to the list Box's window bounds. The popup can fill
 * deleteStock and showDeleteDialog, and the confirm dialog then passes that stock to
 * watchVM.removeStock.
 */
package com.app.watch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.PopupProperties
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.GroupType
import com.app.ui.bean.ListSort
import com.app.ui.ui.compose.getHorizontalPadding
import com.app.ui.ui.compose.autoSizeText.roundToPx
import com.app.ui.ui.compose.autoSizeText.toPx
import com.app.ui.ui.kit.dialog.SureTwoBtDialog
import com.app.ui.ui.kit.dialog.showBasePopup
import com.app.ui.ui.watch.WeightedRow
import com.app.watch.bean.StockBean
import com.app.watch.vm.WatchVM

import kotlin.math.roundToInt

/**
 * Implements the composable (PagerScope, Int) function type, so an instance can be passed directly
 * as pager page content. The sort states and groupType are passed in from outside, so every page
 * created with the same instances shares them.
 */
class OptionalUIPageContent(
    private val group: ArrayList<GroupType>,
    private val watchVM: WatchVM,
    private val pagerState: PagerState,
    private val navController: Nav3Controller,
    private val priceSort: MutableState<ListSort>,
    private val changePercentSort: MutableState<ListSort>,
    private val groupType: State<GroupType?>
) : @Composable (PagerScope, Int) -> Unit {

    @Composable
    override fun invoke(pagerScope: PagerScope, page: Int) {
        // Only delegates, so all page rendering lives in renderPage.
        renderPage(pagerScope, page)
    }

    @Composable
    fun renderPage(horizontalPager: PagerScope, index: Int) {
        // The page index is used directly as a position in group, so the pager's page count must
        // not exceed group.size.
        val type = group[index]
        val listState = watchVM.getListState(type)
        // The saved index and offset only seed the state on first composition, and later values
        // from watchVM are ignored while this state is remembered.
        val lazyColumn = rememberLazyListState(listState.first, listState.second)
        DisposableEffect(type) {
            onDispose {
                watchVM.saveListState(
                    type,
                    lazyColumn.firstVisibleItemIndex,
                    lazyColumn.firstVisibleItemScrollOffset
                )
            }
        }
        // Keyed on Unit, so collectScrollTop starts once each time the page enters composition and
        // is cancelled when it leaves.
        LaunchedEffect(Unit) {
            collectScrollTop(watchVM, lazyColumn)
        }
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column {
                WeightedRow(
                    modifier = Modifier
                        .height(44.dp)
                        .padding(horizontal = getHorizontalPadding(), vertical = 0.dp),
                    weight = weightOptional,
                    content = listOf(
                        { drawSettingIcon(navController) },
                        { drawPriceSortHeader(priceSort) },
                        { drawChangePercentSortHeader(changePercentSort) }
                    )
                )
                // Any group type without its own branch falls back to the all-stocks flow.
                // collectAsStateWithLifecycle collects only while the lifecycle is at least
                // STARTED.
                val data = when (type) {
                    GroupType.ALL -> watchVM.optionalStocks
                    GroupType.HK -> watchVM.optionalHk
                    GroupType.US -> watchVM.optionalUs
                    GroupType.USOption -> watchVM.optionalOption
                    else -> watchVM.optionalStocks
                }.collectAsStateWithLifecycle()
                val popupInfo = remember { mutableStateOf<PopupInfo?>(null) }
                val popupRootPosInWindow = remember { mutableStateOf<Rect?>(null) }
                val showDeleteDialog = remember { mutableStateOf(false) }
                val deleteStock = remember { mutableStateOf<StockBean?>(null) }
                val coroutineScope = rememberCoroutineScope()
                // Reading currentPage here makes the page recompose on page changes, and it
                // restarts the LaunchedEffect below because it is one of its keys.
                val currentPage = pagerState.currentPage
                LaunchedEffect(data, currentPage) {
                    collectScrollEnd(lazyColumn, type, watchVM, data, groupType)
                }
                // Weight 1 gives the Box the height left below the 44dp header. Its window bounds
                // become the origin for the popup offsets.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .onGloballyPositioned { popupRootPosInWindow.value = it.boundsInWindow() },
                    contentAlignment = Alignment.TopStart
                ) {
                    LazyColumn(
                        modifier = Modifier.fillMaxHeight(),
                        state = lazyColumn
                    ) {
                        // The footer item is added after this branch, so it appears both with and
                        // without stocks.
                        if (data.value.isEmpty()) {
                            item { OptionalUIKt.renderNoStockItem(this) }
                        } else {
                            // Rows are keyed by symBol so they keep their identity when the list
                            // is reordered. LazyColumn needs these keys to be unique within the
                            // list.
                            items(data.value, key = { it.symBol }) { stock ->
                                stockListItem(stock, popupInfo, navController)
                            }
                        }
                        item { watchListFooter(navController, groupType) }
                    }
                    val rootPosInWindow = popupRootPosInWindow.value
                    // The popup is only built once a row has been chosen and the Box has been laid
                    // out, and onDismissRequest clears popupInfo to remove it.
                    if (popupInfo.value != null && rootPosInWindow != null) {
                        // screenHeight is the configuration's screen height converted to pixels,
                        // and it is compared with window-space rects.
                        val screenHeight = LocalConfiguration.current.screenHeightDp.dp.toPx()
                        val rect = popupInfo.value!!.rect
                        // Items in the lower part of the screen get the popup above them
                        val isPopupBelow =
                            rect.bottom <= screenHeight * 0.65
                        // For example, with screenHeight 2000 px the threshold is 1300. A row with
                        // bottom 1000 and root top 200 gets offsetY 800, just below the row. A row
                        // with bottom 1500 and top 1400 gets 1200 minus 45dp in pixels, which is
                        // 90 at density 2, giving 1110.
                        val offsetY =
                            if (isPopupBelow) (popupInfo.value!!.rect.bottom - rootPosInWindow.top).roundToInt()
                            else (popupInfo.value!!.rect.top - rootPosInWindow.top)
                                .roundToInt() - 45.dp.roundToPx()
                        // The horizontal offset is the row's left edge relative to the Box's left
                        // edge.
                        val offsetX = (popupInfo.value!!.rect.left - rootPosInWindow.left).roundToInt()
                        showBasePopup(
                            alignment = Alignment.TopCenter,
                            offset = IntOffset(offsetX, offsetY),
                            onDismissRequest = {
                                popupInfo.value = null
                            },
                            properties = PopupProperties(focusable = true),
                            content = {
                                popupListSettingContent(
                                    isPopupBelow,
                                    priceSort,
                                    changePercentSort,
                                    coroutineScope,
                                    popupInfo,
                                    watchVM,
                                    lazyColumn,
                                    showDeleteDialog,
                                    deleteStock
                                )
                            }
                        )
                    }
                }
                // Confirming the dialog passes the stock chosen in the popup to removeStock. If no
                // stock was chosen, nothing is sent.
                SureTwoBtDialog(
                    show = showDeleteDialog,
                    des = stringResource(R.string.delete_stock_tip),
                    onSureClick = {
                        deleteStock.value?.run {
                            // Inside run, this is the non-null StockBean held in deleteStock.
                            watchVM.removeStock(this)
                        }
                    })
            }
        }
    }

}

/**
 * One watchlist row: a tap opens the stock, a long press opens the row's popup.
 */
@Composable
private fun LazyItemScope.stockListItem(
    stock: StockBean,
    popupInfo: MutableState<PopupInfo?>,
    navController: Nav3Controller
) {
    // Starts as Rect.Zero and is replaced on every layout, so the gesture handler reads the row's
    // current window bounds.
    val anchorRect = remember { mutableStateOf(Rect.Zero) }
    // pointerInput is keyed by symBol, so the gesture handler restarts if this row is given a
    // different stock.
    ShowStockRealTimeListNew(
        modifier = Modifier
            .onGloballyPositioned { anchorRect.value = it.boundsInWindow() }
            .pointerInput(stock.symBol) { handleTapGestures(anchorRect, stock, popupInfo, navController) },
        stockBean = stock
    ) {}
}

