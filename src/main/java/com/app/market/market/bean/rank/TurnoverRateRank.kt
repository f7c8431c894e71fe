/*
 * Builds the turnover-rate ranking card, a FeaturedRankBean that supplies its own sort columns,
 * colors, icon, tag and the composables for its header and rows. Sort state lives in sortMap, one
 * FeaturedRankSort per column key, and currentSortState points at one of those entries;
 * onSortClick moves the pointer and clears the old entry's direction. ShowTitle and ShowListItem
 * each draw two layouts chosen by isSelection: a wide one with a fixed name column and a
 * horizontally scrollable set of value columns, and a compact one. In the wide layout the header's
 * chart toggle writes showMiniChart and priceWidth, and every row reads both, so the price column
 * of header and rows widens or narrows together.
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
import androidx.compose.runtime.LaunchedEffect

import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.base.utils.kt.formatChange
import com.app.base.utils.kt.formatDecimal
import com.app.base.utils.kt.formatVolume
import com.app.base.utils.kt.nullToDash
import com.app.base.utils.kt.prependSign
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.StockColor
import com.app.ui.bean.ListSort
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyTextStyle
import com.app.ui.theme.themeColor
import com.app.ui.theme.themedTextStyle
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.updateClickTime
import com.app.ui.ui.watch.ExchangeNameItem
import com.app.ui.ui.watch.WeightedRow

/**
 * The two constructor arguments go to FeaturedRankBean unchanged: an empty list and a state
 * holding null.
 */
class TurnoverRateRank : FeaturedRankBean(emptyList(), mutableStateOf(null)) {
    val sortMap: SnapshotStateMap<String, FeaturedRankSort> = mutableStateMapOf(
        "Symbol" to FeaturedRankSort.Symbol(),
        "Price" to FeaturedRankSort.Price(),
        "ChangePct" to FeaturedRankSort.ChangePct(),
        "VOL" to FeaturedRankSort.VOL(),
        "Change" to FeaturedRankSort.Change(),
        "Turnover" to FeaturedRankSort.Turnover(),
        "TurnoverRate" to FeaturedRankSort.TurnoverRate(mutableStateOf(ListSort.DESC)),
        "TTM" to FeaturedRankSort.TTM(),
        "MarketCap" to FeaturedRankSort.MarketCap(),
    )
    /**
     * Holds the map entry itself rather than building a new sort object. onSortClick can then
     * reset that same entry to NONE, and the header, which reads entries from sortMap, sees the
     * change.
     */
    val currentSortState = mutableStateOf(sortMap["TurnoverRate"]!!)
    /**
     * Reads through the state object, so a composable that reads currentSort recomposes when
     * onSortClick switches columns.
     */
    override val currentSort: FeaturedRankSort
        get() = currentSortState.value

    /**
     * The getter is composable because themeColor and AppColor.current can only be resolved inside
     * composition.
     */
    @get:Composable
    override val bgColor: Color get() {
        return themeColor(AppColor.current.rankCardBg())
    }

    /**
     * Chooses between the selected and the normal icon background, then resolves that color
     * through the theme.
     */
    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color {
        return themeColor(
            if (isSelection) {
                AppColor.current.rankIconSelectedBg()
            } else {
                AppColor.current.rankIconBg()
            }
        )
    }

    /**
     * Returns the same image resource whether or not the card is selected.
     */
    override fun getIcon(isSelection: Boolean): Int {
        return R.mipmap.market_turnover_rate
    }


    /**
     * When a different column is chosen, the previous column's direction is set to NONE before the
     * pointer moves, so at most one column keeps a direction. For example, with TurnoverRate at
     * DESC, choosing Price sets TurnoverRate to NONE and makes Price current. This method does not
     * change Price's own direction. Choosing the column that is already current leaves everything
     * as it is here.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        if (sort != currentSortState.value) {
            currentSortState.value.sort.value = ListSort.NONE
            currentSortState.value = sort
        }
    }

    /**
     * Returns a fixed tag string for this ranking. It has no parameters and does not depend on any
     * state.
     */
    override fun symbolTags(): String {
        return "TURNOVER_RATE"
    }

    /**
     * Returns the localized card title, so it must be called from composition.
     */
    @Composable
    override fun showString(): String {
        return stringResource(R.string.market_rank_turnover_rate)
    }

    /**
     * Draws one ranking row, wide when isSelection is true and compact otherwise. In the wide
     * layout the value columns appear in the same order as the sort headers in ShowTitle: price,
     * turnover rate, turnover, volume, change percent, change, TTM and market cap. Reordering one
     * without the other misaligns labels and values.
     */
    @Composable
    override fun ShowListItem(
        isSelection: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // Wide layout: a 112 dp name column, then a scrolling row that uses the caller's
        // ScrollState.
        if (isSelection) {
            // A new MutableInteractionSource is created on each composition, and indication is
            // null, so tapping the row shows no ripple.
            Row(
                modifier = Modifier
                    .height(itemHeight)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Uses the same 200 ms gate as the header's chart toggle, through
                        // lastClickTime and updateClickTime. A row tap that comes within 200 ms of
                        // any accepted tap that recorded its time there, including a chart toggle,
                        // is dropped.
                        val nowTime = System.currentTimeMillis()
                        if (nowTime - 200 >= lastClickTime()) {
                            onClick.invoke(data)
                            updateClickTime(nowTime)
                        }
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                Box(
                    modifier = Modifier
                        .width(112.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    ExchangeNameItem(data)
                }
                Row(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // priceWidth is written only by ShowTitle, where it becomes 80 dp or 120 dp,
                    // so this column follows the header's chart toggle.
                    Box(
                        modifier = Modifier.width(priceWidth.value),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        ShowPriceLandingPage(data, showMiniChart)
                    }
                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                            , contentAlignment = Alignment.CenterEnd
                    ) {
                        // Each value cell formats a nullable field and falls back through
                        // nullToDash, so a missing value still fills its fixed-width cell.
                        Text(
                            text = data.turnoverRate?.formatDecimal(withSign = false).nullToDash(),
                            style = themedTextStyle(bodyTextStyle())
                        )
                    }
                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                            , contentAlignment = Alignment.CenterEnd
                    ) {
                        Text(
                            text = data.turnover?.formatVolume(scale = 2).nullToDash(),
                            style = themedTextStyle(bodyTextStyle())
                        )
                    }
                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                            , contentAlignment = Alignment.CenterEnd
                    ) {
                        Text(
                            text = data.volume?.formatVolume(scale = 2).nullToDash(),
                            style = themedTextStyle(bodyTextStyle())
                        )
                    }
                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                            , contentAlignment = Alignment.CenterEnd
                    ) {
                        // The change percent shrinks to fit its cell, up to 16 sp on a single
                        // line. Its color comes from StockColor.colorForValue applied to the raw
                        // changePercent, and it uses bodyTextStyle directly rather than
                        // themedTextStyle.
                        AutoSizeText(
                            text = data.changePercent?.formatDecimal().nullToDash(),
                            maxTextSize = 16.sp,
                            maxLines = 1,
                            style = bodyTextStyle().copy(
                                color = StockColor.colorForValue(data.changePercent)
                            )
                        )
                    }
                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                            , contentAlignment = Alignment.CenterEnd
                    ) {
                        // The absolute change is formatted with the row's exchangeBean and
                        // nominal. prependSign runs after nullToDash, so it is applied to the
                        // already formatted or dashed text.
                        Text(
                            text = data.change?.formatChange(
                                data.exchangeBean,
                                nominal = data.nominal
                            ).nullToDash().prependSign(),
                            style = themedTextStyle(bodyTextStyle()).copy(
                                color = StockColor.colorForValue(data.change)
                            )
                        )
                    }
                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                            , contentAlignment = Alignment.CenterEnd
                    ) {
                        // Shows lastDpsRatiottm without a sign under the header that uses the TTM
                        // sort entry.
                        Text(
                            text = data.lastDpsRatiottm?.formatDecimal(withSign = false).nullToDash(),
                            style = themedTextStyle(bodyTextStyle())
                        )
                    }
                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                            , contentAlignment = Alignment.CenterEnd
                    ) {
                        Text(
                            text = data.marketCaptial?.formatVolume(scale = 2).nullToDash(),
                            style = themedTextStyle(bodyTextStyle())
                        )
                    }
                }
            }
        } else {
            // Compact layout: the shared base row is given the index, data, chart flag and click
            // callback, and its trailing content block is left empty.
            BaseShowListItem(
                index,
                data,
                showMiniChart = showMiniChart,
                onClick = onClick
            ) {

            }
        }
    }

    /**
     * Draws the column header. In the wide layout each title is tied to its sortMap entry and
     * forwards clicks to onSortClick. In the compact layout it shows three plain labels with no
     * sorting.
     */
    @Composable
    override fun ShowTitle(
        isSelection: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {
        if (isSelection) {
            Row(
                modifier = Modifier
                    .height(44.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                Box(
                    modifier = Modifier
                        .width(112.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    Row(
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The name and code title is left-aligned and sorts by the Symbol entry.
                        // The chart toggle sits 14 dp to its right.
                        SortTitle(
                            stringResource(R.string.market_nameCode),
                            sortMap["Symbol"]!!,
                            textAlign = TextAlign.Start,
                            onSortClick
                        )
                        Spacer(Modifier.width(14.dp))
                        // The icon shows one of two images, depending on whether the mini chart is
                        // shown.
                        composeImage(
                            image = if (showMiniChart.value) {
                                R.mipmap.market_k_line_s
                            } else {
                                R.drawable.market_k_line
                            },
                            modifier = Modifier
                                .size(17.dp, 16.dp)
                                .clickable(
                                    interactionSource = MutableInteractionSource(),
                                    indication = null
                                ) {
                                    // A click counts only if at least 200 ms have passed since the
                                    // time kept in lastClickTime(). For example, with lastClickTime()
                                    // at 1000, a tap at 1150 is ignored and a tap at 1200 is
                                    // handled. updateClickTime then records the accepted tap.
                                    val nowTime = System.currentTimeMillis()
                                    if (nowTime - 200 >= lastClickTime()) {
                                        showMiniChart.value = !showMiniChart.value
                                        // Keeps the price column width in step with the flag:
                                        // showing the chart gives 120 dp, and hiding it gives 80
                                        // dp. For example, a flag of false becomes true on tap, so
                                        // every row's price box grows from 80 dp to 120 dp.
                                        priceWidth.value =
                                            if (showMiniChart.value) 120.dp else 80.dp
                                        updateClickTime(nowTime)
                                    }
                                })
                        // Keyed on Unit, this runs once each time the header enters composition.
                        // It sets priceWidth from the current flag, which may already be true when
                        // the header appears. After that, only the click handler above changes the
                        // width.
                        LaunchedEffect(Unit) {
                            priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                        }
                    }
                }
                // The sort titles here must stay in the same order as the value cells in
                // ShowListItem and use the same widths, priceWidth for price and itemWidth for the
                // rest, so headers line up over their values.
                Row(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier
                            .width(priceWidth.value), contentAlignment = Alignment.CenterEnd
                    ) {
                        SortTitle(
                            stringResource(R.string.market_newestPrice),
                            sortMap["Price"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                            , contentAlignment = Alignment.CenterEnd
                    ) {
                        // The turnover-rate title uses the entry that starts as current with DESC,
                        // so it is the column marked when the card first appears.
                        SortTitle(
                            stringResource(R.string.market_turnover_rate),
                            sortMap["TurnoverRate"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                        , contentAlignment = Alignment.CenterEnd
                    ) {
                        SortTitle(
                            stringResource(R.string.quotation_turnover),
                            sortMap["Turnover"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                            , contentAlignment = Alignment.CenterEnd
                    ) {
                        SortTitle(
                            stringResource(R.string.trade_transaction_vol),
                            sortMap["VOL"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                            , contentAlignment = Alignment.CenterEnd
                    ) {
                        SortTitle(
                            stringResource(R.string.chart_change_pct),
                            sortMap["ChangePct"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                        , contentAlignment = Alignment.CenterEnd
                    ) {
                        SortTitle(
                            stringResource(R.string.chart_change),
                            sortMap["Change"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                        , contentAlignment = Alignment.CenterEnd
                    ) {
                        SortTitle(
                            stringResource(R.string.market_highDividendTTM),
                            sortMap["TTM"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(
                        modifier = Modifier
                            .width(itemWidth)
                        , contentAlignment = Alignment.CenterEnd
                    ) {
                        SortTitle(
                            stringResource(R.string.market_marketCap),
                            sortMap["MarketCap"]!!,
                            onSortClick = onSortClick
                        )
                    }
                }
            }
        } else {
            // Compact header: WeightedRow gets weightList and three cells, for the index mark,
            // name and code, and turnover rate. None of these cells calls onSortClick.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // The three cells are passed in order, so their places follow the order of
                // weightList.
                WeightedRow(
                    modifier = Modifier
                        .height(40.dp)
                        .then(Modifier),
                    weightList,
                    listOf<@Composable BoxScope.() -> Unit>(
                        {
                            Text(
                                "#",
                                modifier = Modifier,
                                style = bodyTextStyle().copy(
                                    color = themeColor(
                                        AppColor.current.simpleTextColor()
                                    )
                                )
                            )
                        }, {
                            Text(
                                stringResource(R.string.market_nameCode),
                                modifier = Modifier,
                                style = bodyTextStyle().copy(
                                    color = themeColor(
                                        AppColor.current.simpleTextColor()
                                    )
                                )
                            )
                        },
                        {
                            Text(
                                stringResource(R.string.market_turnover_rate),
                                modifier = Modifier,
                                style = bodyTextStyle().copy(
                                    color = themeColor(
                                        AppColor.current.simpleTextColor()
                                    )
                                )
                            )
                        }
                    )
                )
            }
        }
    }

    /**
     * Returns a fixed identifier string for this ranking type.
     */
    override val typeString: String get() {
        return "TurnoverRateRank"
    }
}
