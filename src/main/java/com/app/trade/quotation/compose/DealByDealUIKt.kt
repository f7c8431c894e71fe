/*
 * Shows a scrolling list of individual trades, each row drawn by DealRow with the previous close
 * and an HH:mm:ss clock in the given time zone. The list's scroll position drives data flow:
 * reaching the top calls update, and trades waiting in uiState.newRecordList are merged into the
 * page's list only while the top row is visible.
 */
package com.app.trade.quotation.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ITrade
import com.app.chart.compose.DealRow
import com.app.chart.state.TradeUIState
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.defaultTextStyle
import com.app.ui.ui.compose.State2LazyColumn
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.TimeZone

@Composable
fun DealByDealUI(
    modifier: Modifier = Modifier,
    uiState: TradeUIState,
    timeZone: String,
    preClose: BigDecimal,
    exchange: Exchange,
    style: TextStyle = defaultTextStyle(),
    loadMore: () -> Unit,
    update: () -> Unit,
) {
    // The formatter is rebuilt on every recomposition and shared by all rows.
    val sdf = SimpleDateFormat("HH:mm:ss")
    sdf.timeZone = TimeZone.getTimeZone(timeZone)
    val state = rememberLazyListState()
    // derivedStateOf makes the effect below restart only when the first visible index changes, not
    // on every scroll pixel.
    val firstIndex = remember {
        derivedStateOf {
            state.firstVisibleItemIndex
        }
    }
    LaunchedEffect(firstIndex.value) {
        if (state.firstVisibleItemIndex == 0) {
            update()
        }
    }
    // Merge newly arrived trades into the list only while the list is scrolled to the top
    LaunchedEffect(uiState.newRecordList.size) {
        if (state.firstVisibleItemIndex == 0) {
            uiState.pageUiState.dataList.addAll(0, uiState.newRecordList)
            state.requestScrollToItem(0)
            uiState.pageUiState.dataList
                .distinctBy { trade: ITrade ->
                    if (trade.tradeId == "") {
                        trade.time
                    } else trade.tradeId
                }
                .sortedByDescending { trade: ITrade ->
                    trade.time
                }
                .run {
                    uiState.pageUiState.dataList.clear()
                    uiState.pageUiState.dataList.addAll(this)
                }

            uiState.newRecordList.clear()
        }
    }
    State2LazyColumn(
        uiState = uiState.pageUiState,
        onLoadMore = { loadMore() },
        modifier = modifier
            .background(colorResource(AppColor.current.background())),
        showLoadMore = true,
        lazyState = state,
        showRefresh = true,
        showEmpty = true,
        showLoading = remember { mutableStateOf(uiState.pageUiState.dataList.isEmpty()) },
        emptyLayout = {
        }
    ) { trade ->
        DealRow(trade, preClose, sdf, exChange = exchange, style = style)
    }
}
