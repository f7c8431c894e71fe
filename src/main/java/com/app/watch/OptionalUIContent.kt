/*
 * Builds the long-press popup of the watchlist. OptionalUIContent holds the shared states and the
 * view model, and composeContent passes result to drawExpandToggle as expand and draws
 * OptionalUIBody inside it. The body offers two buttons with a thin vertical divider between them.
 * Move to top clears both sorts, asks the view model to move the stock, closes the popup and
 * scrolls the list up. Delete hands the stock to the deleteStock and showDelete states and closes
 * the popup. popupListSettingContent builds the class and composes it in one call.
 */
package com.app.watch

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.app.ui.bean.ListSort
import com.app.watch.bean.StockBean
import com.app.watch.vm.WatchVM

import kotlinx.coroutines.CoroutineScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import kotlinx.coroutines.launch

internal class OptionalUIContent(
    private val result: Boolean,
    private val changePercentSort: MutableState<ListSort>,
    private val priceSort: MutableState<ListSort>,
    private val scope: CoroutineScope,
    private val popupInfo: MutableState<PopupInfo?>,
    private val watchVM: WatchVM,
    private val lazyListState: LazyListState,
    private val showDelete: MutableState<Boolean>,
    private val deleteStock: MutableState<StockBean?>,
) {
    @Composable
    fun composeContent() {
        drawExpandToggle(expand = result) {
            OptionalUIBody(
                changePercentSort = changePercentSort,
                priceSort = priceSort,
                scope = scope,
                popupInfo = popupInfo,
                watchVM = watchVM,
                lazyListState = lazyListState,
                showDelete = showDelete,
                deleteStock = deleteStock,
            )
        }
    }
}

/**
 * The long-press menu: move the stock to the top of the watchlist, or ask to delete it.
 */
@Composable
internal fun OptionalUIBody(
    changePercentSort: MutableState<ListSort>,
    priceSort: MutableState<ListSort>,
    scope: CoroutineScope,
    popupInfo: MutableState<PopupInfo?>,
    watchVM: WatchVM,
    lazyListState: LazyListState,
    showDelete: MutableState<Boolean>,
    deleteStock: MutableState<StockBean?>,
) {
    // When no popup is open, or the popup has no stock, the body returns before drawing either
    // button.
    val stock = popupInfo.value?.stock ?: return
    drawTextButton(stringResource(R.string.app_optional_to_top)) {
        // A sorted list would not show the stock first, so the sort is cleared with the move.
        priceSort.value = ListSort.NONE
        changePercentSort.value = ListSort.NONE
        watchVM.moveStockToTop(stock)
        popupInfo.value = null
        // animateScrollToItem suspends, so it runs in the given scope after the list has been
        // reordered and the popup closed.
        scope.launch { scrollToTop(lazyListState) }
    }
    Spacer(
        modifier = Modifier
            .fillMaxHeight()
            .padding(vertical = 10.dp)
            .width(1.dp)
            .background(colorResource(AppColor.current.dividerColor1))
    )
    // Delete removes nothing here; the stock waits in deleteStock while showDelete asks for
    // confirmation elsewhere.
    drawTextButton(stringResource(R.string.common_delete)) {
        deleteStock.value = stock
        showDelete.value = true
        popupInfo.value = null
    }
}

/**
 * priceSort and changePercentSort come in the reverse of the constructor's order, and the call
 * passes them back in the constructor's order.
 */
@Composable
internal fun popupListSettingContent(
    result: Boolean,
    priceSort: MutableState<ListSort>,
    changePercentSort: MutableState<ListSort>,
    scope: CoroutineScope,
    popupInfo: MutableState<PopupInfo?>,
    watchVM: WatchVM,
    lazyListState: LazyListState,
    showDelete: MutableState<Boolean>,
    deleteStock: MutableState<StockBean?>,
) = OptionalUIContent(result, changePercentSort, priceSort, scope, popupInfo, watchVM, lazyListState, showDelete, deleteStock).composeContent()
