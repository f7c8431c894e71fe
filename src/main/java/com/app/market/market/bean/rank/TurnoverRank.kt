/*
 * Builds a stock ranking ordered by turnover, with a header of sortable column titles and matching
 * data rows. In the vertical layout, a fixed 112dp name column sits beside a horizontally scrolled
 * block of value columns. When the caller passes the same ScrollState to ShowTitle and every
 * ShowListItem, titles and cells scroll together. Otherwise a compact three-cell weighted layout
 * is used. The sort entries live in a keyed map, and onSortClick switches between them. The
 * header's mini chart toggle writes priceWidth, which the rows also read to size their price
 * column.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.base.utils.kt.formatAmount
import com.app.base.utils.kt.formatChange
import com.app.base.utils.kt.formatPercent
import com.app.base.utils.kt.orDash
import com.app.base.utils.kt.prependSign
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.StockColor
import com.app.ui.bean.ListSort
import com.app.ui.theme.AppColor
import com.app.ui.theme.appFontStyle
import com.app.ui.theme.colorRes
import com.app.ui.theme.defaultFontStyle
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.watch.ExchangeNameItem
import com.app.ui.ui.watch.WeightedRow

/**
 * The sort state is kept per instance in sortMap and currentSortState, so each TurnoverRank keeps
 * its own sort selection.
 */
class TurnoverRank : FeaturedRankBean(emptyList(), mutableStateOf(null)) {
    /**
     * Keys are the string lookups used by ShowTitle and currentSortState. Each lookup uses !!, so
     * renaming or removing a key throws a NullPointerException during composition or construction.
     * Only the Turnover entry is given an explicit starting direction, DESC; the others use their
     * own default.
     */
    val sortMap: SnapshotStateMap<String, FeaturedRankSort> = mutableStateMapOf(
        "Symbol" to FeaturedRankSort.Symbol(),
        "Price" to FeaturedRankSort.Price(),
        "ChangePct" to FeaturedRankSort.ChangePct(),
        "VOL" to FeaturedRankSort.VOL(),
        "Change" to FeaturedRankSort.Change(),
        "Turnover" to FeaturedRankSort.Turnover(mutableStateOf(ListSort.DESC)),
        "TurnoverRate" to FeaturedRankSort.TurnoverRate(),
        "TTM" to FeaturedRankSort.TTM(),
        "MarketCap" to FeaturedRankSort.MarketCap(),
    )
    /**
     * Holds the same Turnover instance that is stored in the map, so the == check and the NONE
     * reset in onSortClick act on the objects the titles render.
     */
    val currentSortState = mutableStateOf(sortMap["Turnover"]!!)

    @Composable
    override fun showString(): String {
        return stringResource(R.string.market_turnoverRank)
    }

    override val typeString = "TurnoverRank"

    /**
     * Reading through the MutableState lets composables that read currentSort recompose when
     * onSortClick replaces the selection.
     */
    override val currentSort: FeaturedRankSort get() = currentSortState.value

    @Composable
    override fun ShowTitle(
        isVertical: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit,
    ) {
        if (isVertical) {
            Row(modifier = Modifier.height(44.dp), verticalAlignment = Alignment.CenterVertically) {
                // This 112dp width must match the name box in ShowListItem, or the header and the
                // rows go out of line.
                Box(modifier = Modifier.width(112.dp), contentAlignment = Alignment.CenterStart) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        SortTitle(
                            stringResource(R.string.market_nameCode),
                            sortMap["Symbol"]!!,
                            TextAlign.Start,
                            onSortClick
                        )
                        Spacer(modifier = Modifier.width(14.dp))
                        // The icon shows which chart mode is active, and tapping it flips the
                        // shared showMiniChart flag.
                        composeImage(if (showMiniChart.value) R.mipmap.market_k_line_s else R.drawable.market_k_line,
                            modifier = Modifier
                                .size(width = 17.dp, height = 16.dp)
                                .click(time = 200) {
                                    showMiniChart.value = !(showMiniChart.value)
                                    // The price column is 120dp with the chart and 80dp without.
                                    // Rows read the same priceWidth, so the header and every row
                                    // widen or narrow together.
                                    priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                                }
                        )

                        // Keep the price column width in sync with the mini chart toggle
                        LaunchedEffect(key1 = Unit) {
                            // The Unit key makes this run once, when the title enters composition,
                            // so a flag toggled before this screen appeared still sets the
                            // matching width.
                            priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                        }
                    }
                }
                // The columns here must stay in the same order and widths as the cells in
                // ShowListItem: price, turnover, volume, change percent, change, turnover rate,
                // TTM, market cap.
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(modifier = Modifier.width(priceWidth.value), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(R.string.market_newestPrice),
                            sortMap["Price"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    // Turnover comes right after price. Its entry is the one preselected as the
                    // current sort.
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(R.string.quotation_turnover),
                            sortMap["Turnover"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(R.string.trade_transaction_vol),
                            sortMap["VOL"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(R.string.chart_change_pct),
                            sortMap["ChangePct"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(R.string.chart_change),
                            sortMap["Change"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(R.string.market_turnover_rate),
                            sortMap["TurnoverRate"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(R.string.market_highDividendTTM),
                            sortMap["TTM"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        SortTitle(
                            stringResource(R.string.market_marketCap),
                            sortMap["MarketCap"]!!,
                            onSortClick = onSortClick
                        )
                    }
                }
            }
        } else {
            // The compact header stacks two labels in two of the cells, matching the row layout
            // that BaseShowListItem draws. These titles are plain Text, so no sorting can be
            // triggered from this layout.
            Row(verticalAlignment = Alignment.CenterVertically) {
                WeightedRow(
                    modifier = Modifier.height(40.dp),
                    weightList,
                    listOf<@Composable BoxScope.() -> Unit>(
                        {
                            Text(stringResource(R.string.market_nameCode))
                        },
                        {
                            Column {
                                Text(stringResource(R.string.market_newestPrice))
                                Text(stringResource(R.string.chart_change_pct))
                            }
                        },
                        {
                            Column {
                                Text(stringResource(R.string.quotation_turnover))
                                Text(stringResource(R.string.chart_change))
                            }
                        },
                    )
                )
            }
        }
    }

    @Composable
    override fun ShowListItem(
        isVertical: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        if (isVertical) {
            // Tapping anywhere on the row, the scrolled value cells included, passes this row's
            // data to onClick.
            Row(modifier = Modifier
                .height(itemHeight)
                .click(time = 200) {
                    onClick(data)
                },
                verticalAlignment = Alignment.CenterVertically) {
                Box(modifier = Modifier.width(112.dp), contentAlignment = Alignment.CenterStart) {
                    ExchangeNameItem(data, Modifier, true)
                }
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The price cell uses the same priceWidth as the header, so the chart toggle
                    // resizes it.
                    Box(modifier = Modifier.width(priceWidth.value), contentAlignment = Alignment.CenterEnd) {
                        ShowPriceLandingPage(data, showMiniChart)
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // A null turnover falls through to orDash. Otherwise it is formatted as an
                        // amount with 2 decimals.
                        Text(
                            text = data.turnover?.formatAmount(scale = 2).orDash(),
                            style = defaultFontStyle(appFontStyle)
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        Text(
                            text = data.volume?.formatAmount(scale = 2).orDash(),
                            style = defaultFontStyle(appFontStyle)
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // AutoSizeText is limited to one line, and its colour comes from
                        // StockColor.colorForValue on the raw changePercent, not on the formatted
                        // text.
                        AutoSizeText(
                            data.changePercent?.formatPercent().orDash(),
                            fontSize = 16.sp,
                            maxLines = 1,
                            style = appFontStyle.copy(color = StockColor.colorForValue(data.changePercent))
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // prependSign runs after orDash, so it also receives the dash string when
                        // change is null. Formatting takes the row's exchangeBean and nominal.
                        Text(
                            text = data.change?.formatChange(data.exchangeBean, nominal = data.nominal).orDash()
                                .prependSign(),
                            style = defaultFontStyle(appFontStyle).copy(color = StockColor.colorForValue(data.change))
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // Rates are shown with showSign = false, unlike change percent, which
                        // keeps the default formatPercent sign behaviour.
                        Text(
                            text = data.turnoverRate?.formatPercent(showSign = false).orDash(),
                            style = defaultFontStyle(appFontStyle)
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // The TTM column is filled from lastDpsRatiottm, the field paired with the
                        // TTM sort key.
                        Text(
                            text = data.lastDpsRatiottm?.formatPercent(showSign = false).orDash(),
                            style = defaultFontStyle(appFontStyle)
                        )
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // The market cap cell reads the marketCaptial field as it is spelled.
                        Text(
                            text = data.marketCaptial?.formatAmount(scale = 2).orDash(),
                            style = defaultFontStyle(appFontStyle)
                        )
                    }

                }
            }
        } else {
            // The compact row uses BaseShowListItem for the shared cells and supplies only the
            // turnover text as the extra content.
            BaseShowListItem(
                index = index,
                data = data,
                showMiniChart = showMiniChart,
                onClick = onClick
            ) { item ->
                Text(
                    text = item.turnover?.formatAmount(scale = 2).orDash(),
                    style = defaultFontStyle(appFontStyle)
                )
            }
        }
    }

    /**
     * Picking a new sort clears the previous entry's direction, so only the selected title keeps
     * an active arrow. For example, with Turnover current at DESC, clicking Price sets Turnover to
     * NONE and makes Price current. The new entry's own direction state is not changed here.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        // Clicking the already-current sort returns early and leaves its direction untouched,
        // because the == check compares it with currentSortState.
        if (sort == currentSortState.value) {
            return
        }
        currentSortState.value.sort.value = ListSort.NONE
        currentSortState.value = sort
    }

    /**
     * The same icon resource is returned whether or not the rank is selected. Only the tint from
     * getBgIconColor changes.
     */
    override fun getIcon(isSelection: Boolean): Int = R.mipmap.market_turnover

    /**
     * Returns the theme's iconSelected colour when selected, else iconNormal. It reads
     * AppColor.current(), so it has to run in composition.
     */
    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color =
        if (isSelection) AppColor.current().iconSelected.colorRes() else AppColor.current().iconNormal.colorRes()

    /**
     * The getter is marked composable so it can read AppColor.current(), so bgColor can only be
     * read from composable code.
     */
    @get:Composable
    override val bgColor: Color get() = AppColor.current().background.colorRes()

    override fun symbolTags(): String = "TURNOVER"
}
