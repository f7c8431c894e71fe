/*
 * Renders a trade price-distribution table: a header row of column titles with an optional sort
 * icon, then a refreshable list fed by a PageUiState. Each list entry is either a centered
 * statistics title, when its isTag is true, or a row of price, buy, sell and total volume followed
 * by a proportion bar. The bar, drawn by the ProgressCompose extension, splits its width among
 * buy, sell, equal and leftover volume by each one's ratio to maxCountVolume. The header and the
 * rows set their column weights separately, so column alignment depends on keeping both sets in
 * step.
 */
package com.app.trade.quotation.compose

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
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.app.base.R
import com.app.base.utils.kt.formatNumberFixed
import com.app.base.utils.kt.formatVolumeText
import com.app.base.utils.kt.parseBigDecimal
import com.app.chart.util.formatAbbreviatedDecimal
import com.app.net.api.trade.response.TradeDistributedItem
import com.app.ui.StockColor
import com.app.ui.base.PageUiState
import com.app.ui.theme.AppColor
import com.app.ui.theme.appTextStyle
import com.app.ui.theme.resource
import com.app.ui.theme.titleStyle
import com.app.ui.ui.compose.State2LazyColumn
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Draws one data row. The price is shown to 3 decimals, and its color comes from price minus
 * preClose: for example, 10.52 against a preClose of 10.50 passes 0.02 to colorForDecimal. Every
 * value here goes through the BigDecimal constructor directly, whereas ProgressCompose uses
 * parseBigDecimal.
 */
@Composable
fun DistributedItemRow(
    item: TradeDistributedItem,
    preClose: BigDecimal,
) {
    // After the 16 dp gaps, the weights share the row width in proportion. Price takes 6.6 of the
    // 29.6 total weight, about 22%.
    Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(
            formatNumberFixed(BigDecimal( item.price), 3),
            modifier = Modifier.weight(6.6f),
            color = StockColor.colorForDecimal(BigDecimal( item.price).subtract(preClose)),
            style = appTextStyle(),
            textAlign = TextAlign.Start
        )
        // Buy volume uses colorForValue("1") and sell volume uses colorForValue("-1"). These are
        // the same colors as the buy and sell segments of the bar, so the numbers and the bar
        // match.
        Text(
            formatAbbreviatedDecimal(BigDecimal( item.buyVolume)),
            modifier = Modifier.weight(5.2f),
            color = StockColor.colorForValue("1"),
            style = appTextStyle(),
            textAlign = TextAlign.End
        )
        Text(
            formatAbbreviatedDecimal(BigDecimal( item.sellVolume)),
            modifier = Modifier.weight(5.5f),
            color = StockColor.colorForValue("-1"),
            style = appTextStyle(),
            textAlign = TextAlign.End
        )
        Text(
            formatAbbreviatedDecimal(BigDecimal( item.countVolume)),
            modifier = Modifier.weight(5.5f),
            color = AppColor.current.textPrimary.resource,
            style = appTextStyle(),
            textAlign = TextAlign.End
        )

        // The bar is drawn without its overlaid percentage text (showText is false), because the
        // row already shows the volumes.
        item.ProgressCompose(Modifier.weight(6.8f).height(20.dp), false)
    }
}

/**
 * Combines a fixed header with State2LazyColumn. Pull-to-refresh calls refresh, and load-more
 * paging is turned off. Sorting only reports clicks through sortClick: the caller must reorder the
 * data and pass back the new sortDescending value for the icon to change.
 */
@Composable
fun DistributedWithRefresh(
    pageUiState: PageUiState<TradeDistributedItem>,
    preClose: BigDecimal,
    sortDescending : Boolean = true,
    showSortIcon: Boolean = false,
    showLoadMore: Boolean = false,
    refresh : ()->Unit,
    sortClick: () -> Unit = {},
) {
    // The list state is remembered so the scroll position survives recomposition of this
    // composable.
    val listState = rememberLazyListState()
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(R.string.trade_transaction_price),
                modifier = Modifier.weight(6.6f),
                color = AppColor.current.textSecondary.resource,
                style = appTextStyle()
            )
            Text(
                stringResource(R.string.trade_main_buy),
                modifier = Modifier.weight(5.2f),
                color = AppColor.current.textSecondary.resource,
                textAlign = TextAlign.End,
                style = appTextStyle()
            )
            Text(
                stringResource(R.string.trade_main_sell),
                modifier = Modifier.weight(5.2f),
                color = AppColor.current.textSecondary.resource,
                textAlign = TextAlign.End,
                style = appTextStyle()
            )
            Text(
                stringResource(R.string.trade_transaction_vol),
                modifier = Modifier.weight(5.2f),
                color = AppColor.current.textSecondary.resource,
                textAlign = TextAlign.End,
                style = appTextStyle()
            )
            // The last header cell nests a Row so the title takes the leftover width (weight 1f)
            // and the sort icon sits right after it at the cell's end.
            Row(
                modifier = Modifier.weight(7.1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    stringResource(R.string.trade_proportion),
                    modifier = Modifier.weight(1f),
                    color = AppColor.current.textSecondary.resource,
                    textAlign = TextAlign.End,
                    style = appTextStyle()
                )
                // Sort toggle; clicks within 200 ms of the previous one are ignored
                if (showSortIcon) {
                    // The two branches differ only in the drawable. The click handler is the same,
                    // so both branches need the same change if the debounce changes.
                    if(sortDescending) {
                        Icon(
                            painterResource(R.drawable.icon_sort_desc),
                            null,
                            modifier = Modifier.clickable(
                                interactionSource = MutableInteractionSource(), indication = null
                            ) {
                                val curTime = System.currentTimeMillis();
                                // The timestamp is stored only after sortClick runs, so ignored
                                // clicks do not extend the window. For example, a click at 1000 is
                                // accepted; at 1150, 950 < 1000, so it is dropped; at 1250, 1050 ≥
                                // 1000, so it is accepted.
                                if (curTime - 200 < lastClickTime()) return@clickable
                                sortClick()
                                setLastClickTime(curTime)
                            }
                        )
                    } else {
                        Icon(
                            painterResource(R.drawable.icon_sort_asc),
                            null,
                            modifier = Modifier.clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null
                            ) {
                                val curTime = System.currentTimeMillis();
                                if (curTime - 200 < lastClickTime()) return@clickable
                                sortClick()
                                setLastClickTime(curTime)
                            }
                        )
                    }
                }
            }
        }

        // remember has no key here, so the mutable state keeps the showLoadMore value from the
        // first composition. Later changes to that parameter do not reach the list.
        State2LazyColumn(
            pageUiState = pageUiState,
            refresh = refresh,
            itemModifier = Modifier.background(AppColor.current.background.resource),
            showCommonEmpty = true,
            enableRefresh = true,
            enableLoadMore = false,
            showLoadMore = remember { mutableStateOf(showLoadMore) },
            emptyContent = {},
            listState = listState,
            itemRow = { item ->
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Spacers before and after each entry give every row, tag or data, 6 dp of
                    // vertical padding on both sides.
                    Spacer(Modifier.height(6.dp))
                    // A null item fails the isTag check and falls into the else branch, where
                    // item!! throws. The list therefore must hold only non-null entries.
                    if (item?.isTag == true) {
                        Text(
                            stringResource(R.string.total_transaction_statistics),
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center, style = titleStyle(appTextStyle())
                        )
                    } else {
                        DistributedItemRow(item!!, preClose)
                    }
                    Spacer(Modifier.height(6.dp))
                }
            })
    }
}

/**
 * Each segment weight is the volume divided by maxCountVolume, kept to 10 decimal places with
 * HALF_DOWN and then converted to Float. If maxCountVolume parses to zero, BigDecimal.divide
 * throws ArithmeticException, so callers must supply a positive maximum.
 */
@Composable
fun TradeDistributedItem.ProgressCompose(modifier: Modifier,showText : Boolean = true,) {
    // The Box stacks the bar underneath and the optional text on top, with the text aligned to the
    // right edge.
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        // Bar segments sized by each volume's share of maxCountVolume
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            val buyWeight = parseBigDecimal(buyVolume).divide(parseBigDecimal(maxCountVolume), 10, RoundingMode.HALF_DOWN).toFloat();
            // A segment is added only when its weight is positive, because Compose's
            // Modifier.weight rejects zero or negative values. Zero volumes therefore simply leave
            // out their segment.
            if (buyWeight > 0) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(buyWeight)
                        .background(
                            StockColor.colorForValue("1")
                        )
                )
            }
            val sellWeight = parseBigDecimal(sellVolume).divide(parseBigDecimal(maxCountVolume), 10, RoundingMode.HALF_DOWN).toFloat();
            if (sellWeight > 0) {
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .weight(sellWeight)
                        .background(
                            StockColor.colorForValue("-1")
                        )
                )
            }
            val eqWeight = parseBigDecimal(eqVolume).divide(parseBigDecimal(maxCountVolume), 10, RoundingMode.HALF_DOWN).toFloat();
            if (eqWeight > 0) {
                Box(modifier = Modifier
                        .fillMaxHeight()
                        .weight(eqWeight)
                        .background(AppColor.current.neutralBar.resource)
                )
            }
            // The remainder is the part of maxCountVolume not taken by buy, sell or equal volume.
            // For example, with buy 30, sell 20, equal 10 and max 100, the remainder is 40, and
            // the bar shows 30%, 20%, 10% colored and 40% transparent. Without this spacer, the
            // colored segments would stretch to fill the whole width.
            val remain = parseBigDecimal(maxCountVolume)
                .subtract(parseBigDecimal(buyVolume))
                .subtract(parseBigDecimal(sellVolume))
                .subtract(parseBigDecimal(eqVolume));

            val remainWeight = remain.divide(parseBigDecimal(maxCountVolume), 10, RoundingMode.HALF_DOWN).toFloat();
            // When the three volumes reach or exceed the maximum, the remainder is zero or
            // negative and is skipped. The colored segments then share the full width by their
            // relative weights: buy 60 and sell 60 against a max of 100 each take half.
            if(remainWeight > 0) {
                Box(modifier = Modifier
                        .fillMaxHeight()
                        .weight(remainWeight)
                        .background(Color.Transparent)
                )
            }
        }
        // When enabled, volumePre is formatted by formatVolumeText and drawn over the bar at its
        // right end. The variable flagWidth holds that text, not a width.
        if(showText) {
            val flagWidth = formatVolumeText(parseBigDecimal(volumePre), 0, false);
            Text(
                flagWidth,
                modifier = Modifier.align(Alignment.CenterEnd),
                color = AppColor.current.textPrimary.resource,
                style = appTextStyle()
            )
        }
    }
}
