/*
 * RealTimeRank describes one featured ranking tab: its icon, title, colors, a header row of
 * sortable column titles and one row per FeaturedRankList item. Sorting state lives in sortMap,
 * with one FeaturedRankSort per column, and currentSortState, which points at the active entry.
 * The header's SortTitle taps go to the caller's onSortClick, and the override here keeps at most
 * one column marked. ShowTitle and ShowListItem lay out the same columns in the same order. They
 * share the caller's ScrollState, showMiniChart flag and priceWidth, so the header and the rows
 * stay aligned while scrolling and when the chart is toggled.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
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
import com.app.base.utils.kt.formatChange
import com.app.base.utils.kt.formatPercent
import com.app.base.utils.kt.formatVolume
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.prependSign
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.StockColor
import com.app.ui.bean.ListSort
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.defaultTextStyle
import com.app.ui.theme.themed
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.recordClick
import com.app.ui.ui.watch.ExchangeNameItem
import com.app.ui.ui.watch.WeightedRow

/**
 * The base class gets an empty list and a state holding null at construction; the data shown later
 * comes in through the composable parameters.
 */
class RealTimeRank : FeaturedRankBean(emptyList(), mutableStateOf(null)) {
    override fun getIcon(isSelection: Boolean): Int {
        return R.mipmap.market_real_time
    }

    override val typeString: String get() {
        return "RealTimeRank"
    }

    /**
     * ShowTitle reads each key with !!, so renaming or dropping a key here makes that lookup throw
     * a NullPointerException while the header is composed.
     */
    val sortMap: SnapshotStateMap<String, FeaturedRankSort> = mutableStateMapOf(
        "Symbol" to FeaturedRankSort.Symbol(),
        "Price" to FeaturedRankSort.Price(),
        "ChangePct" to FeaturedRankSort.ChangePct(),
        "VOL" to FeaturedRankSort.VOL(),
        "Change" to FeaturedRankSort.Change(),
        "Turnover" to FeaturedRankSort.Turnover(),
        "TurnoverRate" to FeaturedRankSort.TurnoverRate(),
        "TTM" to FeaturedRankSort.TTM(),
        "MarketCap" to FeaturedRankSort.MarketCap(),
    )

    /**
     * The initial sort is the map's own Symbol instance, so the Symbol column starts as the active
     * one.
     */
    val currentSortState: MutableState<FeaturedRankSort> = mutableStateOf(sortMap["Symbol"]!!)

    /**
     * A tap on a column other than the active one moves the active marker; a tap on the active
     * column leaves both states unchanged in this method.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        if (sort != currentSortState.value) {
            // The old column's direction must be reset to NONE before the reference is replaced,
            // because once currentSortState points at the new sort the old entry is no longer
            // reachable from here.
            currentSortState.value.sort.value = ListSort.NONE
            currentSortState.value = sort
        }
    }

    override fun symbolTags(): String {
        return "HOT_SEARCH"
    }

    /**
     * This reads through the MutableState, so composables that read currentSort recompose when the
     * active column changes.
     */
    override val currentSort: FeaturedRankSort get() {
        return currentSortState.value
    }

    @Composable
    override fun showString(): String {
        return stringResource(id = R.string.market_realTimeHotRank)
    }

    /**
     * The getter is marked composable because colorResource and AppColor.current can only be read
     * during composition.
     */
    @get:Composable
    override val bgColor: Color get() {
        return colorResource(id = AppColor.current.rankBgColor())
    }

    @Composable
    override fun getBgIconColor(isSelect: Boolean): Color {
        return colorResource(id = if (isSelect) AppColor.current.selectedIconBgColor() else AppColor.current.iconBgColor())
    }

    @Composable
    override fun ShowTitle(
        isHsl: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // With isHsl, a fixed 112dp name column sits beside a horizontally scrolling strip of
            // eight sortable titles; otherwise a 40dp WeightedRow is drawn.
            if (isHsl) {
                Row(modifier = Modifier.height(44.dp), verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.width(112.dp), contentAlignment = Alignment.CenterStart) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // Only the Symbol title passes TextAlign.Start; the other titles use
                            // SortTitle's default alignment.
                            SortTitle(stringResource(R.string.market_nameCode), sortMap["Symbol"]!!, TextAlign.Start, onSortClick)
                            Spacer(modifier = Modifier.width(14.dp))
                            // The icon follows showMiniChart. The LaunchedEffect below is keyed on
                            // Unit, so it runs once each time this header enters composition and
                            // sets priceWidth from a showMiniChart value that may already be true.
                            composeImage(res = if (showMiniChart.value) R.mipmap.market_k_line_s else R.drawable.market_k_line, modifier = Modifier
                                .size(17.dp, 16.dp)
                                .clickable(MutableInteractionSource(), null) {
                                    // Debounce: a tap counts only if at least 200 ms have passed
                                    // since the time lastClickTime() returns. For example, with
                                    // that time at 1000, a tap at 1150 is ignored and one at 1200
                                    // is accepted.
                                    val timeMillis = System.currentTimeMillis()
                                    if (timeMillis - 200 >= lastClickTime()) {
                                        // The flag is flipped first, so the next line sizes the
                                        // price column from the new value: turning the chart on
                                        // gives 120dp, turning it off gives 80dp.
                                        showMiniChart.value = !showMiniChart.value
                                        priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                                        // Only an accepted tap is passed to recordClick; rejected
                                        // taps are not recorded.
                                        recordClick(timeMillis)
                                    }
                                })
                            // The price column is wider while the mini chart is shown
                            LaunchedEffect(key1 = Unit, block = {
                                priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                            })
                        }
                    }
                    // This strip scrolls with the caller's ScrollState, and ShowListItem uses the
                    // same parameter, so titles and cells line up only if the caller passes one
                    // shared state to both. The order price, change percent, volume, change,
                    // turnover, turnover rate, TTM, market cap must match the order of the row
                    // cells.
                    Row(modifier = Modifier.horizontalScroll(rememberScrollState), verticalAlignment = Alignment.CenterVertically) {
                        // Reading priceWidth.value here makes the header recompose when the chart
                        // toggle changes the width.
                        Box(modifier = Modifier.width(priceWidth.value), contentAlignment = Alignment.CenterEnd) {
                            SortTitle(stringResource(R.string.market_newestPrice), sortMap["Price"]!!, onSortClick = onSortClick)
                        }
                        Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                            SortTitle(stringResource(R.string.chart_change_pct), sortMap["ChangePct"]!!, onSortClick = onSortClick)
                        }
                        Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                            SortTitle(stringResource(R.string.trade_transaction_vol), sortMap["VOL"]!!, onSortClick = onSortClick)
                        }
                        Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                            SortTitle(stringResource(R.string.chart_change), sortMap["Change"]!!, onSortClick = onSortClick)
                        }
                        Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                            SortTitle(stringResource(R.string.quotation_turnover), sortMap["Turnover"]!!, onSortClick = onSortClick)
                        }
                        Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                            SortTitle(stringResource(R.string.market_turnover_rate), sortMap["TurnoverRate"]!!, onSortClick = onSortClick)
                        }
                        Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                            SortTitle(stringResource(R.string.market_highDividendTTM), sortMap["TTM"]!!, onSortClick = onSortClick)
                        }
                        Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                            SortTitle(stringResource(R.string.market_marketCap), sortMap["MarketCap"]!!, onSortClick = onSortClick)
                        }
                    }
                }
            } else {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // weightList sets the share of each slot, and the list supplies three slot
                    // lambdas with no content.
                    WeightedRow(modifier = Modifier.height(40.dp), weightList, listOf<@Composable BoxScope.() -> Unit>({

                    }, {

                    }, {

                    }))
                }
            }
        }
    }

    @Composable
    override fun ShowListItem(
        isHs: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // The HS layout mirrors the header: 112dp for the name, then priceWidth and seven
        // itemWidth cells inside the shared scroll state.
        if (isHs) {
            Row(
                modifier = Modifier
                    .height(itemHeight)
                    .clickable(MutableInteractionSource(), null) {
                        val timeMillis = System.currentTimeMillis()
                        // This uses the same 200 ms check as the chart icon; onClick runs before
                        // recordClick, so the click is handled first and its time is stored after.
                        if (timeMillis - 200 >= lastClickTime()) {
                            onClick(data)
                            recordClick(timeMillis)
                        }
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(modifier = Modifier.width(112.dp), contentAlignment = Alignment.CenterStart) {
                    // ExchangeNameItem gets the whole item and fills the fixed column that does
                    // not scroll.
                    ExchangeNameItem(data)
                }
                Row(modifier = Modifier.horizontalScroll(rememberScrollState), verticalAlignment = Alignment.CenterVertically) {
                    Box(modifier = Modifier.width(priceWidth.value), contentAlignment = Alignment.CenterEnd) {
                        // The price cell gets showMiniChart, so its content follows the header
                        // toggle, while its width comes from priceWidth.
                        ShowPriceLandingPage(data, showMiniChart)
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // A null changePercent skips formatPercent through ?. and falls back to
                        // orDefault. The color is taken from the raw value, so a missing value is
                        // colored by colorForValue(null). Unlike the other cells, this one uses
                        // AutoSizeText at 16sp with one line.
                        AutoSizeText(text = data.changePercent?.formatPercent().orDefault(), fontSize = 16.sp, maxLines = 1, style = defaultTextStyle().copy(color = StockColor.colorForValue(data.changePercent)))
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        Text(text = data.volume?.formatVolume(scale = 2).orDefault(), style = defaultTextStyle().themed())
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // The change is formatted with the item's exchangeBean and nominal.
                        // prependSign is applied after orDefault, so it also gets the fallback
                        // text when change is null.
                        Text(text = data.change?.formatChange(digitDec = data.exchangeBean, reduce = data.nominal).orDefault().prependSign(), style = defaultTextStyle().themed().copy(color = StockColor.colorForValue(data.change)))
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        Text(text = data.turnover?.formatVolume(scale = 2).orDefault(), style = defaultTextStyle().themed())
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // Turnover rate and the TTM ratio below use withSign = false, while the
                        // change percent above keeps formatPercent's default sign setting.
                        Text(text = data.turnoverRate?.formatPercent(withSign = false).orDefault(), style = defaultTextStyle().themed())
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // The TTM column is filled from lastDpsRatiottm.
                        Text(text = data.lastDpsRatiottm?.formatPercent(withSign = false).orDefault(), style = defaultTextStyle().themed())
                    }
                    Box(modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd) {
                        // Market cap uses the same two-decimal volume formatting as volume and
                        // turnover.
                        Text(text = data.marketCaptial?.formatVolume(scale = 2).orDefault(), style = defaultTextStyle().themed())
                    }
                }
            }
        } else {
            // The non-HS path hands off to BaseShowListItem with an empty special slot.
            // rememberScrollState is not passed, so these rows do not follow the header's
            // horizontal scroll.
            BaseShowListItem(onClick = onClick, index = index, data = data, showMiniChart = showMiniChart, special = { })
        }
    }
}
