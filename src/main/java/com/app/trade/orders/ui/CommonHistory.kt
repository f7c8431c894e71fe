/*
 * Builds the recent-orders section of an orders screen with Jetpack Compose. It reads all display
 * data from HistoryState.state and sends user actions to HistoryState.event. CommonHistory first
 * places the sort, filter and order-detail dialogs, each shown according to a boolean state flag.
 * It then lays out a column: when there are no orders at all, only the no-data view appears;
 * otherwise it shows a filter/sort button row, a header row, and either the filtered orders with a
 * history button or the no-data view. The private helpers at the end either set a dialog flag on
 * the UI state or call exactly one HistoryEvent method.
 */
package com.app.trade.orders.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.bean.sealed.OrdersSortType
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.trade.orders.bean.CurrentFilter
import com.app.trade.orders.dialog.OrdersFilterDialog
import com.app.trade.orders.dialog.OrdersSortDialog
import com.app.trade.orders.state.HistoryEvent
import com.app.trade.orders.state.HistoryState
import com.app.trade.orders.state.HistoryUiState
import com.app.trade.trade.ui.dialog.OrderDetailDialog
import com.app.ui.bean.ListSort
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.textBaseBold
import com.app.ui.theme.textXsRegular
import com.app.ui.theme.textSmMedium
import com.app.ui.theme.textBody
import com.app.ui.theme.buttonStyle
import com.app.ui.theme.headerStyle
import com.app.ui.theme.hintStyle
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.autoSizeText.AutoSizeText

@Composable
fun CommonHistory(historyState: HistoryState) {
    // State and event are read once per composition, and every child below receives these same two
    // objects, so the dialogs and the rows share one source of truth.
    val state = historyState.state
    val event = historyState.event
    // 排序弹框
    OrdersSortDialog(
        show = state.showSortDialog,
        sortType = state.sortType,
        sort = state.currentSort,
        sortList = state.sortList,
    ) { onSortSelected(event, it) }
    // Opened for past orders, so isHistory is true.
    OrderDetailDialog(
        show = state.showOrderDetailDialog,
        item = state.currentOrderItem,
        isHistory = true,
        eventAction = event
    )
    // The chosen CurrentFilter goes straight to updateFilterEvent. The dialog becomes visible when
    // showFilterDialog sets state.showFilterDialog to true.
    OrdersFilterDialog(
        show = state.showFilterDialog,
        currentFilter = state.filterCondition,
        filterList = state.filterList
    ) { onFilterSelected(event, it) }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Branches on dataAllList rather than dataFilterList. With no orders at all, the buttons
        // and headers are hidden. With orders present but none matching the filter, the controls
        // stay visible so the filter can still be changed (see the dataFilterList check further
        // down).
        if (state.dataAllList.value.isNotEmpty()) {
            Spacer(modifier = Modifier.height(12.dp))
            // 订单筛选，排序按钮
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // isAll holds whatever filter is current, not only All. The button label is that
                // filter's showText(), and the button counts as selected only when the filter
                // equals CurrentFilter.All.
                val isAll = state.filterCondition.value
                SortFilterButton(text = isAll.showText(), selected = state.filterCondition.value == CurrentFilter.All) {
                    showFilterDialog(state)
                }
                Spacer(modifier = Modifier.width(12.dp))
                // The sort button is drawn as selected only for the combination of TimeType and
                // DESC; any other type or direction shows it unselected.
                SortFilterButton(
                    text = stringResource(R.string.orders_sort),
                    selected = state.sortType.value == OrdersSortType.TimeType && state.currentSort.value == ListSort.DESC
                ) { showSortDialog(state) }
                // The weighted spacer takes up all leftover width, pushing the history link to the
                // right edge of the row.
                Spacer(modifier = Modifier.weight(1f))
                // 历史订单
                Row(
                    modifier = Modifier.clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // 200ms 内防止重复点击
                        val currentTimeMillis = System.currentTimeMillis()
                        // Debounce: a tap is ignored unless at least 200 ms have passed since
                        // lastClickTime. For example, with lastClickTime at 1000, a tap at 1150
                        // gives 950 < 1000 and is dropped, while a tap at 1200 gives 1000 >= 1000
                        // and fires. Because lastClickTime is a shared top-level variable,
                        // accepted taps on any of this file's history buttons start the same
                        // window.
                        if (currentTimeMillis - 200 >= lastClickTime) {
                            onHistoryClick(event)
                            // lastClickTime is updated only after an accepted tap, so dropped taps
                            // do not extend the 200 ms window.
                            lastClickTime = currentTimeMillis
                        }
                    },
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ){
                    Text(text = stringResource(R.string.history_orders), style = textBaseBold.copy(color = colorResource(AppColor.colors.actionText)))
                    Icon(
                        painter = painterResource(R.drawable.ic_history_orders_right_arrow), contentDescription = "", Modifier.size(12.dp), tint = colorResource(
                            AppColor.colors.actionText)
                    )
                }
            }
            // 标题行
            Spacer(modifier = Modifier.height(12.dp))
            // The header row is fixed at 32 dp high so that the auto-sized labels shrink to fit
            // rather than wrap.
            Row(
                modifier = Modifier
                    .height(32.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Columns 0 and 1 get weight 1, column 2 gets 1.2, and the rest get 1. With four
                // headers the weights total 4.2, so the third column takes about 29% of the width.
                // The first two labels are start-aligned and the others end-aligned.
                state.headerList.forEachIndexed { index, header ->
                    val headerWeight = when (index) {
                        0, 1 -> 1f // 前两个项的权重
                        2 -> 1.2f // 第三个项的权重
                        else -> 1f // 后续项的权重
                    }
                    Box(
                        modifier = Modifier.weight(headerWeight),
                        contentAlignment = if (index <= 1) Alignment.CenterStart else Alignment.CenterEnd
                    ) {
                        // Every column except index 3 gets 4 dp of end padding.
                        val itemModifier = if (index != 3) {
                            Modifier.padding(end = 4.dp)
                        } else {
                            Modifier
                        }
                        // The label shrinks from 12 sp down to 8 sp before it is ellipsized. Under
                        // the Executed filter, each header uses its showTextV2 resource instead of
                        // showText.
                        AutoSizeText(
                            text = stringResource(if (state.filterCondition.value == CurrentFilter.Executed) header.showTextV2 else header.showText),
                            modifier = itemModifier,
                            minTextSize = 8.sp,
                            maxTextSize = 12.sp,
                            overflow = TextOverflow.Ellipsis,
                            style = textXsRegular.headerStyle()
                        )
                    }
                }
            }
            // The filtered list can be empty even though dataAllList is not.
            if (state.dataFilterList.value.isEmpty()) {
                // 没有查询到数据
                NoDataView { onNoDataClick(event) }
            } else {
                // Each row receives the filter state so it can match the header labels. Tapping a
                // row opens the detail dialog through showOrderDetailDialog.
                state.dataFilterList.value.forEach { item ->
                    OrderRowItem(item = item, filter = state.filterCondition) { onOrderClick(event, item) }
                }
                Spacer(modifier = Modifier.height(12.dp))
                // A centered pill-shaped history button follows the list. Its background is
                // applied before clickable and padding, so the 16 by 7 dp padding is part of the
                // tappable area.
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.history_orders), style = textSmMedium.buttonStyle(),
                        modifier = Modifier
                            .background(color = colorResource(AppColor.colors.buttonBackground), shape = RoundedCornerShape(100.dp))
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null
                            ) {
                                // 200ms 内防止重复点击
                                val currentTimeMillis = System.currentTimeMillis()
                                if (currentTimeMillis - 200 >= lastClickTime) {
                                    onHistoryClick(event)
                                    lastClickTime = currentTimeMillis
                                }
                            }
                            .padding(horizontal = 16.dp, vertical = 7.dp)
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
        } else {
            // 没有查询到数据
            NoDataView { onNoDataClick(event) }
        }
    }
}

/**
 * 没有数据UI
 */
@Composable
fun NoDataView(onClick: () -> Unit) {
    // The empty state has a fixed height of 198 dp, with the image, text and button centered
    // inside it.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(198.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painter = painterResource(R.drawable.ic_no_stock), contentDescription = "")
        Spacer(modifier = Modifier.height(10.dp))
        Text(text = stringResource(R.string.common_on_data), style = textBody.hintStyle())
        Spacer(modifier = Modifier.height(24.dp))
        // 历史订单
        Text(
            text = stringResource(R.string.history_orders), style = textSmMedium.buttonStyle(),
            modifier = Modifier
                .background(color = colorResource(AppColor.colors.buttonBackground), shape = RoundedCornerShape(100.dp))
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    // 200ms 内防止重复点击
                    val currentTimeMillis = System.currentTimeMillis()
                    // Uses the same 200 ms check on the shared lastClickTime, but calls the
                    // caller's onClick instead of a HistoryEvent method.
                    if (currentTimeMillis - 200 >= lastClickTime) {
                        onClick()
                        lastClickTime = currentTimeMillis
                    }
                }
                .padding(horizontal = 16.dp, vertical = 7.dp)
        )
    }
}

// ----- 以下逻辑 -------
private fun showSortDialog(state: HistoryUiState){
    // Sets the flag that OrdersSortDialog reads as its show value; nothing in this file sets it
    // back to false.
    state.showSortDialog.value = true
}

private fun showFilterDialog(state: HistoryUiState){
    state.showFilterDialog.value = true
}

private fun onHistoryClick(event: HistoryEvent){
    // Both the header link and the bottom button end up here.
    event.historyOrders()
}

private fun onOrderClick(event: HistoryEvent, item: TradeOrderListResponse){
    // The tapped item is passed on, and the dialog then shows it through state.currentOrderItem.
    event.showOrderDetailDialog(item)
}

// 去历史订单
private fun onNoDataClick(event: HistoryEvent){
    // Behaves exactly like onHistoryClick, but is used by NoDataView's button.
    event.historyOrders()
}

private fun onSortSelected(event: HistoryEvent, it: OrdersSortType) {
    // Receives the OrdersSortType picked in OrdersSortDialog.
    event.updateSortEvent(it)
}

private fun onFilterSelected(event: HistoryEvent, it: CurrentFilter) {
    // Receives the CurrentFilter picked in OrdersFilterDialog.
    event.updateFilterEvent(it)
}
