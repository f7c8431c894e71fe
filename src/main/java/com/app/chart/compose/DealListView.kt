/*
 * Renders a list of trade details, one row per trade showing time, price, volume and a direction
 * icon. DealListView hands the shared pageUiState.dataList to a paged lazy column, and DealRow
 * draws each ITrade item in it. New trades waiting in uiState.newRecordList are merged into
 * dataList only while the first item is visible, then deduplicated and sorted newest first. All of
 * it is laid out under a density derived from the screen size and a base of 375.
 */
package com.app.chart.compose

import android.content.pm.ActivityInfo
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.CompositionLocalProvider

import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ITrade
import com.app.base.utils.getActivity
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.toSeconds
import com.app.chart.state.TradeUIState
import com.app.chart.util.formatAbbreviatedDecimal
import com.app.ui.StockColor
import com.app.ui.base.PageUiState
import com.app.ui.ui.compose.State2LazyColumn
import com.app.ui.theme.AppColor
import com.app.ui.theme.defaultTextStyle
import com.app.ui.theme.colorResource

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

/**
 * 成交明细单行
 */
@Composable
fun DealRow(
    tradeBean: ITrade,
    preClose: BigDecimal,
    format: SimpleDateFormat,
    modifier: Modifier = Modifier,
    exChange: Exchange,
    style: TextStyle = defaultTextStyle()
) {
    // 买卖方向 0买 1卖 side
    val priceColor = when (tradeBean.buySell) {
        // Buy side 0 takes the value color for "1", sell side 1 the one for "-1", and any other
        // side a neutral color; the volume text and the icon tint both use this color.
        0 -> StockColor.colorForValue("1")
        1 -> StockColor.colorForValue("-1")
        else -> colorResource(AppColor.current.neutralText())
    }
    // 成交价与昨收价比较
    val diffPriceColor = when {
        // BigDecimal comparison here ignores scale, so a previous close of 10.0 and a trade price
        // of 10.00 count as equal and give the neutral color.
        preClose < tradeBean.tradePrice -> StockColor.colorForValue("1")
        preClose > tradeBean.tradePrice -> StockColor.colorForValue("-1")
        else -> colorResource(AppColor.current.neutralText())
    }

    val direction = when (tradeBean.buySell) {
        0 -> R.mipmap.chart_direction_up
        1 -> R.mipmap.chart_direction_down
        else -> R.mipmap.chart_direction_none
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Date expects milliseconds, so the seconds value is multiplied by 1000; the shared format
        // then prints hours and minutes in the list's time zone.
        val timeStr = format.format(Date(tradeBean.time.toSeconds() * 1000))
        // The three texts share the width left after the spacer and icon in the ratio 3 : 4.4 :
        // 4.3, so the time gets about 26% of it.
        Text(
            text = timeStr,
            modifier = Modifier.weight(3f), color = colorResource(AppColor.current.neutralText()), style = style
        )

        Text(
            text = formatPrice(tradeBean.tradePrice.toPlainString(), exChange),
            modifier = Modifier.weight(4.4f),
            color = diffPriceColor,
            textAlign = TextAlign.End,
            style = style
        )

        Text(
            text = formatAbbreviatedDecimal(tradeBean.tradeVolume),
            modifier = Modifier.weight(4.3f),
            color = priceColor,
            textAlign = TextAlign.End,
            style = style
        )
        Spacer(modifier = Modifier.width(4.dp))
        Icon(
            painter = painterResource(direction),
            contentDescription = null,
            tint = priceColor
        )
    }
}

// 成交列表
@Composable
fun DealListView(
    modifier: Modifier = Modifier,
    uiState: TradeUIState,
    timeZone: String,
    preClose: BigDecimal,
    exChange: Exchange,
    loadMore: () -> Unit,
    update: () -> Unit
) {
    val listState = rememberLazyListState()
    // TimeZone.getTimeZone falls back to GMT when it does not recognise the ID, so times would
    // then print in GMT.
    val format = SimpleDateFormat("HH:mm")
    format.timeZone = TimeZone.getTimeZone(timeZone)

    // Reading the index through derivedStateOf means only index changes restart the effect below,
    // not every change in scroll offset.
    val firstVisibleIndex by remember {
        derivedStateOf { listState.firstVisibleItemIndex }
    }

    // This runs on first composition, while the index is 0, and again each time scrolling returns
    // to the first item.
    LaunchedEffect(firstVisibleIndex) {
        if (listState.firstVisibleItemIndex == 0) {
            update()
        }
    }

    // This runs only when the pending count changes; records that arrive while scrolled down stay
    // pending until the count changes again at the top.
    LaunchedEffect(uiState.newRecordList.size) {
        if (listState.firstVisibleItemIndex == 0) {
            uiState.pageUiState.dataList.addAll(0, uiState.newRecordList)
            // This pins the list to the first item so the prepended rows come into view.
            listState.requestScrollToItem(0, 0)
            // 按成交编号去重（无编号时按时间），再按时间倒序
            val sortedList =
                uiState.pageUiState.dataList.distinctBy { if (it.tradeId != "") it.tradeId else it.time }
                    .sortedByDescending { it.time }
            // The new records sit at the front and distinctBy keeps the first copy, so a repeated
            // trade replaces its older entry. Refilling the same list keeps the object the column
            // reads.
            uiState.pageUiState.dataList.clear()
            uiState.pageUiState.dataList.addAll(sortedList)
            // Emptying the batch changes its size to zero, which reruns this effect once with
            // nothing to add.
            uiState.newRecordList.clear()
        }
    }
    val context = LocalContext.current
    val displayMetrics = context.resources.displayMetrics
    val dpi = if (getActivity(context)?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
        displayMetrics.heightPixels
    } else {
        displayMetrics.widthPixels
    }
    // Dividing by 375 makes 375 dp span the chosen side: 1080 px gives a density of 2.88. A font
    // scale of 1 ignores the system font size.
    val customDensity = Density(dpi / 375f, fontScale = 1f)
    CompositionLocalProvider(LocalDensity provides customDensity)  {
        // This is captured once, so it reflects only whether the list was empty at first
        // composition.
        val isFirstLoad = remember { mutableStateOf(uiState.pageUiState.dataList.isEmpty()) }
        // Items that are not ITrade draw nothing.
        State2LazyColumn(
            uiState = uiState.pageUiState as PageUiState<Any>,
            requestData = loadMore,
            modifier = modifier.background(colorResource(AppColor.current.pageBackground())),
            pullEnabled = true,
            showFooter = false,
            needRefresh = isFirstLoad,
            stateEmptyLayout = { },
            lazyListState = listState,
            showItem = { tradeBean ->
                if (tradeBean is ITrade) DealRow(
                    tradeBean,
                    preClose,
                    format,
                    exChange = exChange
                )
            }
        )
    }
}
