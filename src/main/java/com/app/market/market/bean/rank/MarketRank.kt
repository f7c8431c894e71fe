/*
 * Builds a ranking page whose default order is market cap, descending. It supplies the page's
 * label, icon, colors and tag, keeps one sort state per column, and draws a header and list rows
 * in either an expanded or a collapsed layout. Each column's sort object lives in sortMap, and
 * currentSortState points at one of those entries. onSortClick moves that pointer and clears the
 * previous column's direction. In the expanded layout, ShowTitle and ShowListItem lay out the same
 * scrolling columns in the same order and widths, and the header's mini-chart toggle sets the
 * price column width through priceWidth.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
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
import androidx.compose.foundation.ScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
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
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.formatWithUnit
import com.app.base.utils.kt.orPlaceholder
import com.app.base.utils.kt.toPercentString
import com.app.base.utils.kt.withSign
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.StockColor
import com.app.ui.bean.ListSort
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.colorResource
import com.app.ui.theme.themed
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.watch.ExchangeNameItem
import com.app.ui.ui.watch.WeightedRow

/**
 * Nothing in this class reads the empty list or the null state passed to FeaturedRankBean; sorting
 * state is kept in sortMap and currentSortState below.
 */
class MarketRank : FeaturedRankBean(listOf(), mutableStateOf(null)) {

    override val typeString: String get() {
        return "MarketRank"
    }

    /**
     * Both branches return the same mipmap, so the icon image does not change with selection;
     * getBgIconColor supplies the selected contrast instead.
     */
    override fun getIcon(isSelection: Boolean): Int {
        return if (isSelection) {
            R.mipmap.market_market
        } else {
            R.mipmap.market_market
        }
    }

    @Composable
    override fun showString(): String {
        return stringResource(R.string.market_marketCapRank)
    }

    override fun symbolTags(): String {
        return "MARKET_CAPTIAL"
    }

    /**
     * Chooses between the theme's selected and normal icon backgrounds, resolved on each
     * composition so a theme switch is picked up.
     */
    @Composable
    override fun getBgIconColor(selected: Boolean): Color {
        return if (selected) colorResource(AppColor.colors().selectedIconBackground) else colorResource(AppColor.colors().iconBackground)
    }

    @get:Composable
    override val bgColor: Color get() {
        return colorResource(AppColor.colors().rankBackground)
    }

    /**
     * The string keys here are the ones ShowTitle looks up with !!, so renaming a key in one place
     * and not the other throws a NullPointerException during composition. Only MarketCap is built
     * with an explicit DESC state, so it is the one column that starts with a direction; every
     * other entry uses its default constructor.
     */
    val sortMap = mutableStateMapOf<String, FeaturedRankSort>(
        "Symbol" to FeaturedRankSort.Symbol(),
        "Price" to FeaturedRankSort.Price(),
        "ChangePct" to FeaturedRankSort.ChangePct(),
        "VOL" to FeaturedRankSort.VOL(),
        "Change" to FeaturedRankSort.Change(),
        "Turnover" to FeaturedRankSort.Turnover(),
        "TurnoverRate" to FeaturedRankSort.TurnoverRate(),
        "TTM" to FeaturedRankSort.TTM(),
        "MarketCap" to FeaturedRankSort.MarketCap(mutableStateOf(ListSort.DESC))
    )

    /**
     * This must stay below sortMap, because property initializers run in declaration order and
     * sortMap would not exist yet. It holds the very instance stored in the map, so the comparison
     * in onSortClick is made against map entries.
     */
    val currentSortState = mutableStateOf<FeaturedRankSort>(sortMap["MarketCap"]!!)

    override val currentSort: FeaturedRankSort get() {
        return currentSortState.value
    }

    /**
     * Example: MarketCap is current with DESC and the user taps Price. The two differ, so
     * MarketCap's direction becomes NONE and currentSortState now points at the Price entry.
     * Tapping the current column again leaves this method with nothing to do.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        if (sort != currentSortState.value) {
            // The old column is cleared before the pointer moves; otherwise there would be no
            // reference left to reset, and it would keep its previous direction.
            currentSortState.value.sort.value = ListSort.NONE
            currentSortState.value = sort
        }
    }

    @Composable
    override fun ShowTitle(
        expanded: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {
        // The expanded header has a sortable, horizontally scrolling set of columns. The collapsed
        // header is three plain weighted labels.
        if (expanded) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier.height(44.dp)
            ) {
                // The name column is a fixed 112 dp, outside the horizontal scroll, which keeps it
                // in view. This matches the 112 dp name box in ShowListItem, so the columns line
                // up.
                Box(modifier = Modifier.width(112.dp), contentAlignment = Alignment.CenterStart) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start,
                    ) {
                        SortTitle(
                            stringResource(id = R.string.market_nameCode),
                            sortMap["Symbol"]!!,
                            textAlign = TextAlign.Start,
                            onSortClick = onSortClick
                        )
                        Spacer(modifier = Modifier.width(14.dp))
                        // The icon shows whether the mini chart is currently on.
                        val iconId = if (showMiniChart.value) R.mipmap.market_k_line_s else R.drawable.market_k_line
                        composeImage(
                            iconId,
                            modifier = Modifier.size(17.dp, 16.dp).clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null
                            ) {
                                // Ignore clicks within 200 ms of the last one
                                val currentTimeMillis = System.currentTimeMillis()
                                // This is the same debounce used for row clicks, through the one
                                // imported lastClickTime. For example, with lastClickTime at 1000,
                                // a tap at 1150 gives 950 and is dropped, while a tap at 1200
                                // gives 1000 and is accepted.
                                if (currentTimeMillis - 200 >= lastClickTime) {
                                    showMiniChart.value = !showMiniChart.value
                                    // The price column is 120 dp when the mini chart is shown and
                                    // 80 dp when it is not. Header and rows both read priceWidth,
                                    // so they resize together.
                                    priceWidth.value = if (showMiniChart.value) {
                                        120.dp
                                    } else {
                                        80.dp
                                    }
                                    lastClickTime = currentTimeMillis
                                }
                            }
                        )
                        // This runs once each time this branch enters composition. It brings
                        // priceWidth in line with the current showMiniChart value, because that
                        // value can already be true before any toggle click has set the width.
                        LaunchedEffect(Unit) {
                            priceWidth.value = if (showMiniChart.value) {
                                120.dp
                            } else {
                                80.dp
                            }
                        }
                    }
                }
                // The scrolling cells follow this order: Price, MarketCap, Turnover, VOL,
                // ChangePct, Change, TurnoverRate, TTM. ShowListItem's selected layout uses the
                // same order. When both are given the same ScrollState, headers and cells scroll
                // in step.
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.horizontalScroll(rememberScrollState)
                ) {
                    // The width comes from priceWidth rather than itemWidth, so only this column
                    // reacts to the mini-chart toggle.
                    Box(modifier = Modifier.width(priceWidth.value), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(id = R.string.market_newestPrice),
                            sortMap["Price"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    // Each SortTitle gets its entry from sortMap and forwards taps to the caller's
                    // onSortClick. That callback is separate from this class's onSortClick
                    // override.
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(id = R.string.market_marketCap),
                            sortMap["MarketCap"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(id = R.string.quotation_turnover),
                            sortMap["Turnover"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(id = R.string.trade_transaction_vol),
                            sortMap["VOL"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(id = R.string.chart_change_pct),
                            sortMap["ChangePct"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(id = R.string.chart_change),
                            sortMap["Change"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(id = R.string.market_turnover_rate),
                            sortMap["TurnoverRate"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(id = R.string.market_highDividendTTM),
                            sortMap["TTM"]!!,
                            onSortClick = onSortClick
                        )
                    }
                }
            }
        } else {
            // The collapsed header has no sort controls. Its columns are sized by weightList
            // rather than fixed widths.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // There are three cells, for name, price and market-cap rate. They line up with
                // the collapsed rows only if the row layout uses the same weights.
                WeightedRow(
                    weight = weightList,
                    content = listOf<@Composable BoxScope.() -> Unit>(
                        { Text(
                            text = stringResource(id = R.string.market_nameCode),
                            style = bodyTextStyle().themed()
                        ) },
                        { Text(
                            text = stringResource(id = R.string.quotation_newesPrice),
                            style = bodyTextStyle().themed()
                        ) },
                        { Text(
                            text = stringResource(id = R.string.market_marketCapRate),
                            style = bodyTextStyle().themed()
                        ) }
                    ),
                    modifier = Modifier.height(40.dp)
                )
            }
        }
    }

    @Composable
    override fun ShowListItem(
        selected: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // Selected rows use the expanded layout: a fixed name box plus the same scrolling columns
        // as the header.
        if (selected) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .height(itemHeight)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Ignore clicks within 200 ms of the last one
                        val currentTimeMillis = System.currentTimeMillis()
                        // lastClickTime is shared with the header's mini-chart toggle, so a row
                        // tap within 200 ms of a toggle tap is also ignored.
                        if (currentTimeMillis - 200 >= lastClickTime) {
                            onClick.invoke(data)
                            lastClickTime = currentTimeMillis
                        }
                    }
            ) {
                Box(modifier = Modifier.width(112.dp), contentAlignment = Alignment.CenterStart) {
                    ExchangeNameItem(data)
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.horizontalScroll(rememberScrollState)
                ) {
                    // The price cell takes showMiniChart, so the cell can draw the chart when it
                    // is on; its width follows the header toggle.
                    Box(modifier = Modifier.width(priceWidth.value), contentAlignment = Alignment.CenterEnd) {
                        ShowPriceLandingPage(data = data, showMiniChart)
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // Large values go through formatWithUnit with 2 decimals. A null value
                        // shows the placeholder from orPlaceholder instead of a number.
                        Text(
                            text = data.marketCaptial?.formatWithUnit(scale = 2).orPlaceholder(),
                            style = bodyTextStyle().themed())
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        Text(
                            text = data.turnover?.formatWithUnit(scale = 2).orPlaceholder(),
                            style = bodyTextStyle().themed())
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        Text(
                            text = data.volume?.formatWithUnit(scale = 2).orPlaceholder(),
                            style = bodyTextStyle().themed())
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // AutoSizeText starts at 16 sp on one line, so a long percentage can fit
                        // the fixed itemWidth. Its color comes from the sign of changePercent
                        // through StockColor.
                        AutoSizeText(
                            text = data.changePercent?.toPercentString().orPlaceholder(),
                            fontSize = 16.sp,
                            maxLines = 1,
                            style = bodyTextStyle().copy(
                                color = StockColor.colorForValue(data.changePercent)
                            )
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // The change is formatted with the row's exchange and nominal, then the
                        // placeholder is applied for null, then withSign runs on the resulting
                        // string. The color follows the raw change value.
                        Text(
                            text = data.change?.formatPrice(
                                data.exchangeBean, nominal = data.nominal
                            ).orPlaceholder().withSign(),
                            style = bodyTextStyle().themed().copy(
                                color = StockColor.colorForValue(data.change)
                            )
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // Turnover rate and dividend TTM pass showSign = false, unlike the change
                        // percent.
                        Text(
                            text = data.turnoverRate?.toPercentString(showSign = false).orPlaceholder(),
                            style = bodyTextStyle().themed())
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        Text(
                            text = data.lastDpsRatiottm?.toPercentString(showSign = false).orPlaceholder(),
                            style = bodyTextStyle().themed())
                    }
                }
            }
        } else {
            // Unselected rows are drawn by BaseShowListItem. The trailing lambda supplies only the
            // market-cap cell, formatted the same way as in the selected layout.
            BaseShowListItem(
                index,
                data,
                showMiniChart = showMiniChart,
                onClick = onClick
            ) { item ->
                Text(
                    text = item.marketCaptial?.formatWithUnit(scale = 2).orPlaceholder(),
                    style = bodyTextStyle().themed()
                )
            }
        }
    }
}
