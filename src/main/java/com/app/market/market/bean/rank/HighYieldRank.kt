/*
 * Provides the high-dividend-yield ranking tab. It keeps a table of sortable columns keyed by name
 * and tracks which one is active, starting with TTM in descending order. It draws a compact
 * three-column list or a wide, horizontally scrolling table. Header and rows share priceWidth,
 * itemWidth and a caller-supplied ScrollState, so the cells line up when one state is passed to
 * both. The header's mini-chart toggle resizes the price column for both. Taps on controls are
 * throttled through the shared lastClickTime.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.base.utils.kt.formatChange
import com.app.base.utils.kt.stringNull
import com.app.base.utils.kt.toStringD
import com.app.base.utils.kt.toStringSeparator
import com.app.base.utils.kt.toStringWithM
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.StockColor
import com.app.ui.bean.ListSort
import com.app.ui.theme.AppColor
import com.app.ui.theme.defaultStyle
import com.app.ui.theme.themeColor
import com.app.ui.theme.themed
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.watch.ExchangeNameItem
import com.app.ui.ui.watch.WeightedRow

class HighYieldRank : FeaturedRankBean(emptyList(), mutableStateOf(null)) {
    /**
     * The keys are the literal strings that ShowTitle and currentSortState look up with !!, so
     * renaming or removing a key without updating those lookups throws a NullPointerException
     * during composition. Only TTM is built with an explicit DESC sort state.
     */
    val sortMap: SnapshotStateMap<String, FeaturedRankSort> = mutableStateMapOf<String, FeaturedRankSort>(
        "Symbol" to FeaturedRankSort.Symbol(), "Price" to FeaturedRankSort.Price(),
        "ChangePct" to FeaturedRankSort.ChangePct(), "VOL" to FeaturedRankSort.VOL(),
        "Change" to FeaturedRankSort.Change(), "Turnover" to FeaturedRankSort.Turnover(),
        "TurnoverRate" to FeaturedRankSort.TurnoverRate(),
        "TTM" to FeaturedRankSort.TTM(mutableStateOf(ListSort.DESC)),
        "MarketCap" to FeaturedRankSort.MarketCap()
    )
    /**
     * This holds the same object stored under TTM in sortMap. The TTM header cell and the active
     * sort therefore share one sort-direction state.
     */
    val currentSortState: MutableState<FeaturedRankSort> = mutableStateOf(sortMap["TTM"]!!)
    override fun symbolTags(): String = "LAST_DPS_RATIOTTM"
    override val typeString: String
        get() = "HighYieldRank"
    /**
     * The getter reads a MutableState, so composables that read currentSort recompose when
     * onSortClick replaces the active column.
     */
    override val currentSort: FeaturedRankSort
        get() = currentSortState.value
    override val bgColor: Color
        @Composable
        get() = themeColor(AppColor.current().featuredRankBg())

    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color =
        themeColor(if (isSelection) AppColor.current().iconBgSelected() else AppColor.current().iconBg())

    @Composable
    override fun ShowListItem(
        showDetail: Boolean, index: Int,
        data: FeaturedRankList, rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // showDetail picks between the wide scrollable table and the compact row built by
        // BaseShowListItem.
        if (showDetail) {
            Row(
                modifier = Modifier
                    .height(itemHeight)
                    .clickable(MutableInteractionSource(), null) {
                        // ignore clicks within 200 ms of the previous one
                        val current = System.currentTimeMillis()
                        // lastClickTime is a shared top-level value, so a tap is dropped if any
                        // control using it fired within the last 200 ms. It is updated only when a
                        // tap is accepted. For example, taps at 1000, 1150 and 1200 ms: the first
                        // is accepted, the second is dropped (150 < 200) and the third is accepted
                        // (200 >= 200).
                        if (current - lastClickTime >= 200) {
                            onClick(data)
                            lastClickTime = current
                        }
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The name column is a fixed 112 dp and sits outside the scrolling Row. This
                // matches the header's 112 dp name box, so names stay pinned while the other
                // columns scroll.
                Box(
                    modifier = Modifier.width(112.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    ExchangeNameItem(data, showDelay = true)
                }
                // Only this inner Row scrolls. Rows and header stay aligned only if the caller
                // hands the same ScrollState to ShowTitle and every row.
                Row(
                    Modifier.horizontalScroll(rememberScrollState),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // The width comes from priceWidth, which the header sets to 120 dp when the
                    // mini chart is shown and 80 dp when it is hidden. Price cells resize together
                    // with the header cell.
                    Box(
                        modifier = Modifier.width(priceWidth.value),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        ShowPriceLandingPage(data, showMiniChart)
                    }
                    // The cell order here must match the header order in ShowTitle: price, TTM,
                    // turnover, volume, change %, change, turnover rate, market cap. Reordering
                    // one side without the other mislabels the columns. A null field skips
                    // formatting and reaches stringNull as null.
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        Text(
                            text = data.lastDpsRatiottm?.toStringD(showSign = false).stringNull(),
                            style = defaultStyle.themed()
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        Text(text = data.turnover?.toStringSeparator(digits = 2).stringNull(), style = defaultStyle.themed())
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        Text(text = data.volume?.toStringSeparator(digits = 2).stringNull(), style = defaultStyle.themed())
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // AutoSizeText caps the text at 16 sp on one line so long percentages fit
                        // in itemWidth. The color comes from the raw changePercent value, not the
                        // formatted text.
                        AutoSizeText(
                            text = data.changePercent?.toStringD().stringNull(),
                            maxTextSize = 16.sp,
                            maxLines = 1,
                            style = defaultStyle.copy(color = StockColor.colorForValue(data.changePercent)),
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // The change is formatted using the row's exchange and nominal value, and
                        // formatChange is then applied to the resulting string. The color again
                        // comes from the raw number.
                        Text(
                            text = data.change?.toStringWithM(data.exchangeBean, nominal = data.nominal).stringNull()
                                .formatChange(),
                            style = defaultStyle.themed().copy(color = StockColor.colorForValue(data.change))
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        Text(
                            text = data.turnoverRate?.toStringD(showSign = false).stringNull(),
                            style = defaultStyle.themed(),
                        )
                    }
                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) { Text(text = data.marketCaptial?.toStringSeparator(digits = 2).stringNull(), style = defaultStyle.themed()) }
                }
            }
        } else {
            // Compact mode hands layout, clicks and the mini chart to BaseShowListItem. It
            // supplies only the TTM cell through the special lambda.
            BaseShowListItem(
                index, data,
                showMiniChart = showMiniChart,
                onClick = onClick,
                special = { item ->
                    Text(
                        text = item.lastDpsRatiottm?.toStringD(showSign = false).stringNull(),
                        style = defaultStyle.themed()
                    )
                }
            )
        }
    }

    @Composable
    override fun ShowTitle(
        showDetail: Boolean, rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {
        // The detailed header mirrors ShowListItem's layout: a fixed 112 dp name box, then a
        // scrolling row of sortable titles using the same widths.
        if (showDetail) Row(
            Modifier.height(44.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            Box(
                modifier = Modifier.width(112.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    SortTitle(stringResource(R.string.market_nameCode), sortMap["Symbol"]!!, textAlign = TextAlign.Start, onSortClick)
                    Spacer(Modifier.width(14.dp))
                    // Tapping the icon flips showMiniChart and sets priceWidth in the same step.
                    // Header and rows read both values, so they switch together. The icon resource
                    // reflects the current state.
                    composeImage(
                        if (showMiniChart.value) R.mipmap.market_k_line_s else R.drawable.market_k_line,
                        modifier = Modifier
                            .size(17.dp, 16.dp)
                            .clickable(MutableInteractionSource(), null) {
                                val current = System.currentTimeMillis()
                                if (current - lastClickTime >= 200) {
                                    showMiniChart.value = !showMiniChart.value
                                    priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                                    lastClickTime = current
                                }
                            }
                    )
                    // LaunchedEffect(Unit) runs once each time the detailed header enters
                    // composition. It brings priceWidth in line with a showMiniChart value set
                    // earlier. For example, if the chart is already on when the detail view opens,
                    // the width becomes 120 dp without a tap.
                    LaunchedEffect(Unit) {
                        priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                    }
                }
            }

            Row(
                Modifier.horizontalScroll(rememberScrollState),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                Box(
                    modifier = Modifier.width(priceWidth.value),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(stringResource(R.string.market_newestPrice), sortMap["Price"]!!, onSortClick = onSortClick)
                }
                Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                    // This cell binds the same TTM instance that currentSortState starts with, so
                    // its sort indicator reflects the initial DESC order.
                    SortTitle(stringResource(R.string.market_highDividendTTM), sortMap["TTM"]!!, onSortClick = onSortClick)
                }
                Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                    SortTitle(stringResource(R.string.quotation_turnover), sortMap["Turnover"]!!, onSortClick = onSortClick)
                }
                Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                    SortTitle(stringResource(R.string.trade_transaction_vol), sortMap["VOL"]!!, onSortClick = onSortClick)
                }
                Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                    SortTitle(stringResource(R.string.chart_change_pct), sortMap["ChangePct"]!!, onSortClick = onSortClick)
                }
                Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                    SortTitle(stringResource(R.string.chart_change), sortMap["Change"]!!, onSortClick = onSortClick)
                }
                Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                    SortTitle(stringResource(R.string.market_turnover_rate), sortMap["TurnoverRate"]!!, onSortClick = onSortClick)
                }
                Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                    SortTitle(stringResource(R.string.market_marketCap), sortMap["MarketCap"]!!, onSortClick = onSortClick)
                }
            }
        } else Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The compact header has three titles in the order name, price, TTM. weightList sizes
            // them and should line up with the compact rows' cells.
            WeightedRow(
                Modifier.height(40.dp),
                weightList,
                listOf<@Composable BoxScope.() -> Unit>(
                    { Text(text = stringResource(R.string.market_nameCode), style = defaultStyle.themed()) },
                    { Text(text = stringResource(R.string.market_newestPrice), style = defaultStyle.themed()) },
                    { Text(text = stringResource(R.string.market_highDividendTTM), style = defaultStyle.themed()) }
                )
            )
        }
    }

    @Composable
    override fun showString(): String = stringResource(R.string.market_highDividendRank)

    override fun getIcon(isSelection: Boolean): Int = R.mipmap.market_high_yield

    /**
     * Tapping the column that is already active changes nothing in this method. Switching first
     * sets the old column's direction to NONE and then makes the new column active, so the
     * previous header no longer shows a direction. Inequality uses FeaturedRankSort's equals
     * against the instances stored in sortMap.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        if (sort != currentSortState.value) {
            currentSortState.value.sort.value = ListSort.NONE
            currentSortState.value = sort
        }
    }
}
