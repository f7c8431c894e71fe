/*
 * Renders an index's constituent list inside a lazy list item, using IndexConsVM for both data and
 * sort state. The LaunchedEffect hands the symbol and exchange to the view model. A fixed-height
 * column shows the title and three sortable column headers, and a paged lazy column below it shows
 * one row per constituent. Each row shows name, price and percent change, with both numbers
 * coloured from the same bean value. A tap opens the detail screen, throttled by a click time
 * shared through lastClickTime and recordClickTime.
 */
package com.app.trade.quotation.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.utils.kt.formatValue
import com.app.trade.bean.order.IndexConsBean
import com.app.trade.quotation.vm.IndexConsVM
import com.app.ui.StockColor
import com.app.ui.nav.TradeScreen
import com.app.ui.theme.numberFont
import com.app.ui.theme.textStyleOf
import com.app.ui.theme.titleFont
import com.app.ui.ui.compose.PageStateLazyColumn
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClickTime
import com.app.ui.ui.watch.ExchangeNameItem
import com.app.ui.ui.watch.SortableHeader
import com.app.ui.ui.watch.WeightedRow

/**
 * Column weights for name, price and percent change, in that order. They add up to 1.0 (0.373 +
 * 0.370 + 0.257), and the header and every data row share them so the columns line up.
 */
private val weight = listOf(0.373f, 0.370f, 0.257f)

// 指数成分
@Composable
fun LazyItemScope.IndexConsUI(
    height: Dp,
    symbol: String,
    exchange: String,
    state: LazyListState = rememberLazyListState(),
    nav: Nav3Controller
) {
    // The view model is scoped to the nearest ViewModelStoreOwner, so sort and page state survive
    // recomposition.
    val vm = viewModel<IndexConsVM>()
    // Indexed 0 to 2 by the three headers below, so it must hold at least three entries in header
    // order.
    val sortList = vm.sortList

    // The effect is keyed on both values, so it runs again whenever either changes and cancels the
    // previous run.
    LaunchedEffect(symbol, exchange) {
        vm.setExchangeAndSymbol(exchange, symbol)
    }

    Column(
        modifier = Modifier
            .height(height)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.height(44.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Text(
                text = stringResource(R.string.quotation_index_cons),
                style = titleFont().textStyleOf
            )
        }

        Row(
            modifier = Modifier.height(32.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The three header lambdas follow the weight order, so each header sits above its data
            // column.
            WeightedRow(
                modifier = Modifier.height(44.dp), weight, listOf(
                    {
                        SortableHeader(
                            Modifier, stringResource(R.string.market_nameCode),
                            up = sortList[0], textAlign = TextAlign.Start
                        )
                    },
                    {
                        SortableHeader(
                            Modifier, stringResource(R.string.market_newestPrice),
                            up = sortList[1]
                        )
                    },
                    {
                        SortableHeader(
                            Modifier, stringResource(R.string.chart_change_pct),
                            up = sortList[2]
                        )
                    })
            )
        }
    }

    // The page state chooses what PageStateLazyColumn shows, and retryLoad asks the view model to
    // load the constituents again.
    val pageState = vm.pageState
    PageStateLazyColumn(
        pageUiState = pageState,
        retryLoad = { vm.loadIndexCons() },
        modifier = Modifier.height(height)
    ) { index, list ->
        val bean = list.getOrNull(index)
        WeightedRow(
            Modifier.height(60.dp).clickable(
                interactionSource = MutableInteractionSource(),
                indication = null
            ) {
                // The time is read once, so the debounce check and the recorded time use the same
                // value.
                val now = System.currentTimeMillis()
                // Click debounce: the tap is dropped when the current time minus 200 ms is still
                // below the value from lastClickTime(), so with that value as the last
                // recorded tap, a second tap within about 200 ms does nothing.
                if (now - 200L < lastClickTime()) return@clickable
                // Navigation happens only for a non-null bean, but the tap time is still recorded
                // either way.
                bean?.let {
                    with(TradeScreen) { nav.navigateToDetail(it) }
                }
                // The time is recorded after navigation, so the next tap is measured against this
                // one.
                recordClickTime(now)
            },
            weight,
            listOf(
                {
                    bean?.let {
                        ExchangeNameItem(it)
                    }
                },
                {
                    // Price and percent change both take their colour from obtainColor, so the two
                    // numbers in a row always share a colour.
                    Text(
                        text = bean?.obtainPrice().formatValue(),
                        color = StockColor.colorForDecimal(bean?.obtainColor()),
                        style = numberFont().textStyleOf
                    )
                },
                {
                    // Percent change goes through the same formatValue and numberFont as the
                    // price, so both numeric columns look alike.
                    Text(
                        text = bean?.obtainChangeP().formatValue(),
                        color = StockColor.colorForDecimal(bean?.obtainColor()),
                        style = numberFont().textStyleOf
                    )
                }
            )
        )
    }
}
