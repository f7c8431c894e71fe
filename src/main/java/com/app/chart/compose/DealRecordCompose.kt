/*
 * Renders a trade-record list: a header row with three columns, then a paged lazy list with one
 * DealRecordRow per trade. RecordContent keeps a lazy list state and runs two effects on it. One
 * calls update() whenever the first visible index changes and the list is at the top. The other
 * moves pending newRecordList entries into pageUiState.dataList, removes duplicates and re-sorts
 * it, but only while the top row is showing. Otherwise new records wait in newRecordList until the
 * size key changes again while the top row is visible.
 */
package com.app.chart.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ITrade
import com.app.base.utils.kt.formatNumberFixed
import com.app.base.utils.kt.toSeconds
import com.app.chart.state.TradeUIState
import com.app.chart.util.formatAbbreviatedDecimal
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.fontStyle
import com.app.ui.base.PageUiState
import com.app.ui.ui.compose.State2LazyColumn
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * Draws one trade as time, price and volume columns plus a direction icon. The weights 6.5, 7.8
 * and 7.8 match the header in RecordContent so the columns line up. Price colour compares the
 * trade price with preClose, while the volume colour and icon follow buySell.
 */
@Composable
fun DealRecordRow(
    tradeList: ITrade,
    exchange: Exchange,
    preClose: BigDecimal,
    format: SimpleDateFormat
) {
    // buySell 0 gets the StockColor for "1", 1 gets the colour for "-1", and any other value falls
    // back to the secondary text colour.
    val tradeVolColor = if (tradeList.buySell == 0) {
        StockColor.colorForValue("1")
    } else if (tradeList.buySell == 1) {
        StockColor.colorForValue("-1")
    } else {
        AppColor.current.textSecondary().colorResource()
    }

    // Uses BigDecimal compareTo through the operators, so 10.50 against 10.5 counts as equal and
    // takes the secondary colour.
    val tradePriceColor = if (tradeList.tradePrice > preClose) {
        StockColor.colorForValue("1")
    } else if (tradeList.tradePrice < preClose) {
        StockColor.colorForValue("-1")
    } else {
        AppColor.current.textSecondary().colorResource()
    }

    // 买卖方向图标
    val saleIcon = if (tradeList.buySell == 0) {
        R.mipmap.chart_direction_up
    } else if (tradeList.buySell == 1) {
        R.mipmap.chart_direction_down
    } else {
        R.mipmap.chart_direction_none
    }

    // Inside the time Text, the toSeconds result is multiplied by 1000 because Date takes
    // milliseconds, so 1700000000 becomes 1700000000000. The price shows 2 decimals for
    // Exchange.USOption and 3 for every other exchange.
    Row(
        modifier = Modifier.padding(vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 成交时间
        Text(
            format.format(Date(tradeList.time.toSeconds() * 1000)),
            modifier = Modifier.weight(6.5f),
            color = AppColor.current.textSecondary().colorResource(),
            textAlign = TextAlign.Start,
            style = fontStyle()
        )

        // 成交价
        Text(
            formatNumberFixed(tradeList.tradePrice, if (exchange == Exchange.USOption) 2 else 3),
            modifier = Modifier.weight(7.8f),
            color = tradePriceColor,
            textAlign = TextAlign.End,
            style = fontStyle()
        )

        // 成交量
        Text(
            tradeList.tradeVolume.formatAbbreviatedDecimal(),
            modifier = Modifier.weight(7.8f),
            color = tradeVolColor,
            textAlign = TextAlign.End,
            style = fontStyle()
        )

        // The icon shares tradeVolColor, so its tint always matches the volume text.
        Icon(painterResource(saleIcon), null, tint = tradeVolColor)
    }
}

@Composable
fun RecordContent(
    uiState: TradeUIState,
    preClose: BigDecimal,
    exchange: Exchange,
    timeZone: String,
    loadMore: () -> Unit,
    update: () -> Unit,
) {
    val state = rememberLazyListState()
    // Uses a 24-hour pattern, and the zone is set from the timeZone id so each trade shows in that
    // zone rather than the device's.
    val format = SimpleDateFormat("HH:mm:ss")
    format.timeZone = TimeZone.getTimeZone(timeZone)

    // derivedStateOf makes this value change only when the index itself changes, not on every
    // scroll offset, so the effect below restarts only then.
    val currentFirstVisibleItemIndex by remember {
        derivedStateOf {
            state.firstVisibleItemIndex
        }
    }
    // Runs on each index change, but calls update() only once the list is back at its first item.
    LaunchedEffect(currentFirstVisibleItemIndex) {
        // 已经显示最新的数据，有新数据，列表自动更新
        if (state.firstVisibleItemIndex == 0) {
            update()
        }
    }

    // 新数据,滚动到顶部
    val size = uiState.newRecordList.size
    // Keyed on the pending count, so the effect reruns only when that number changes.
    LaunchedEffect(size) {
        if (state.firstVisibleItemIndex == 0) {
            // New records go to the front, so in the dedupe below the first occurrence of an
            // identifier comes from the new batch and beats an older copy.
            uiState.pageUiState.dataList.addAll(0, uiState.newRecordList)
            // Keeps the view pinned to the top after the insert.
            state.requestScrollToItem(0)

            // The identifier is the tradeId, or the time when the tradeId is empty. For example,
            // records with tradeId "7", tradeId "7" and then an empty tradeId with time 5 reduce
            // to the first and third.
            val uniqueIds = mutableSetOf<Any>()
            val uniqueList = mutableListOf<ITrade>()

            for (item in uiState.pageUiState.dataList) {
                // 根据条件确定使用 tradeId 还是 time 作为唯一标识
                val identifier = if (item.tradeId != "") item.tradeId else item.time

                // 使用 add 方法检查唯一性。如果集合中不存在当前标识符，则将其添加到 uniqueList
                if (uniqueIds.add(identifier)) {
                    uniqueList.add(item)
                }
            }

            // sortedByDescending is stable, so records with equal times keep their order from the
            // dedupe pass.
            val sortedList = uniqueList.sortedByDescending { it.time }
            uiState.pageUiState.dataList.clear()
            uiState.pageUiState.dataList.addAll(sortedList)
            // Clearing the pending list keeps the same records from being merged in again.
            uiState.newRecordList.clear()
        }
    }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.height(32.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                stringResource(R.string.time),
                modifier = Modifier.weight(6.5f),
                color = AppColor.current.textSecondary().colorResource(),
                textAlign = TextAlign.Start,
                style = fontStyle()
            )
            Text(
                stringResource(R.string.order_price),
                modifier = Modifier.weight(7.8f),
                color = AppColor.current.textSecondary().colorResource(),
                textAlign = TextAlign.End,
                style = fontStyle()
            )
            Text(
                stringResource(R.string.trade_transaction_vol),
                modifier = Modifier.weight(7.8f),
                color = AppColor.current.textSecondary().colorResource(),
                textAlign = TextAlign.End,
                style = fontStyle()
            )
        }

        // needRefresh is remembered once and starts true only when dataList is empty at first
        // composition. showItem draws only ITrade items.
        State2LazyColumn(
            vertical = Arrangement.Top,
            uiState = uiState.pageUiState as PageUiState<Any>,
            requestData = { loadMore() },
            modifier = Modifier.fillMaxWidth().weight(1f),
            pullEnabled = true,
            showFooter = false,
            needRefresh = remember { mutableStateOf(uiState.pageUiState.dataList.isEmpty()) },
            lazyListState = state,
            showItem = { trade ->
                if (trade is ITrade) DealRecordRow(trade, exchange, preClose, format)
            }
        )
    }
}
