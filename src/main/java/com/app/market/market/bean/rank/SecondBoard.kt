/*
 * Defines a ranking board for stocks tagged "GEM", with its own sort state for each column and two
 * ways to draw a row: a wide, horizontally scrollable table or the shared base row layout. The
 * sort entries live in an observable map keyed by column name, and currentSortState points at one
 * of them. A header click moves that pointer and resets the old entry's direction, so only the
 * chosen column carries a direction. ShowTitle passes the map, widths and scroll state to the base
 * header renderer, while ShowListItem takes a ScrollState as well, so a caller can drive header
 * and rows with one state.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.base.utils.kt.formatAmount
import com.app.base.utils.kt.formatChange
import com.app.base.utils.kt.formatPercent
import com.app.base.utils.kt.nullToEmpty
import com.app.base.utils.kt.prependSign
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.StockColor
import com.app.ui.bean.ListSort
import com.app.ui.theme.textStyle
import com.app.ui.theme.withNumberFont
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.saveClickTime
import com.app.ui.ui.watch.ExchangeNameItem

/**
 * Starts the base class with an empty list and a null state; the row data reaches this class
 * through ShowListItem's data argument.
 */
class SecondBoard : FeaturedRankBean(emptyList(), mutableStateOf(null)) {


    /**
     * Being snapshot state, reads of this map inside composition recompose when entries change.
     * Only ChangePct is built with an explicit DESC direction; every other entry uses its default
     * constructor.
     */
    val sortMap: SnapshotStateMap<String, FeaturedRankSort> =
        mutableStateMapOf<String, FeaturedRankSort>(
            "Symbol" to FeaturedRankSort.Symbol(),
            "Price" to FeaturedRankSort.Price(),
            "ChangePct" to FeaturedRankSort.ChangePct(mutableStateOf(ListSort.DESC)),
            "VOL" to FeaturedRankSort.VOL(),
            "Change" to FeaturedRankSort.Change(),
            "Turnover" to FeaturedRankSort.Turnover(),
            "TurnoverRate" to FeaturedRankSort.TurnoverRate(),
            "TTM" to FeaturedRankSort.TTM(),
            "MarketCap" to FeaturedRankSort.MarketCap()
        )

    /**
     * Starts on the ChangePct entry. The !! holds only while the "ChangePct" key exists in the map
     * literal above; renaming it in one place makes construction throw.
     */
    val currentSortState: MutableState<FeaturedRankSort> = mutableStateOf<FeaturedRankSort>(sortMap["ChangePct"]!!)

    override val currentSort: FeaturedRankSort get() = currentSortState.value

    /**
     * Clicking the entry that is already current changes nothing here.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        if (sort != currentSortState.value) {
            // The old entry must be reset before the pointer moves, because after the next line
            // currentSortState.value is the new entry. For example, going from ChangePct (DESC) to
            // Price sets ChangePct to NONE and leaves Price's own direction as it was.
            currentSortState.value.sort.value = ListSort.NONE
            currentSortState.value = sort
        }
    }

    /**
     * Returns 0 whether selected or not.
     */
    override fun getIcon(isSelection: Boolean) = 0

    override val bgColor: Color
        @Composable get() = Color.Transparent

    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color {
        TODO("Not yet implemented")
    }

    @Composable
    override fun showString() = stringResource(R.string.market_rank_second_board)

    /**
     * Fixed identifier for this board, separate from the localized title returned by showString.
     */
    override val typeString: String get() = "SecondBoard"

    override fun symbolTags() = "GEM"

    @Composable
    override fun ShowListItem(
        useNewLayout: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // useNewLayout picks between the full multi-column table and the base single-value row.
        if (useNewLayout) {
            Row(
                modifier = Modifier
                    .height(itemHeight)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // Ignore clicks that come within 200 ms of the last accepted one
                        val currentTime = System.currentTimeMillis()
                        // Example: if the last accepted click was at 1000 ms, a click at 1150
                        // gives 950 < 1000 and is dropped, while a click at 1200 passes. The time
                        // is saved only for accepted clicks, so rapid dropped taps do not push the
                        // window forward.
                        if (currentTime - 200 >= lastClickTime()) {
                            onClick(data)
                            saveClickTime(currentTime)
                        }
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 112 dp name column sits outside the horizontal scroll, so it stays in place
                // while the value columns scroll.
                Box(
                    modifier = Modifier
                        .width(112.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    ExchangeNameItem(
                        bean = data)
                }
                // The boxes below appear in the same order as the entries after Symbol in sortMap
                // (Price, ChangePct, VOL, Change, Turnover, TurnoverRate, TTM, MarketCap); adding
                // or moving a column means changing both.
                Row(
                    modifier = Modifier
                        .horizontalScroll(rememberScrollState),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Price width comes from the priceWidth state rather than the fixed itemWidth,
                    // so it can differ from the other columns.
                    Box(
                        modifier = Modifier
                            .width(priceWidth.value),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        ShowPriceLandingPage(data, showMiniChart)
                    }
                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // AutoSizeText lets the percentage shrink to stay on one line. The color
                        // follows the sign of changePercent, and a null value shows an empty cell.
                        AutoSizeText(
                            text = data.changePercent?.formatPercent().nullToEmpty(),
                            fontSize = 16.sp,
                            maxLines = 1,
                            style = textStyle().copy(color = StockColor.colorForValue(data.changePercent))
                        )
                    }
                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        Text(
                            text = data.volume?.formatAmount(scale = 2).nullToEmpty(),
                            style = textStyle().withNumberFont()
                        )
                    }
                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // The change is formatted with the stock's exchange and nominal value
                        // before a sign is put in front. A null change gives an empty string,
                        // which still goes through prependSign.
                        Text(
                            modifier = Modifier,
                            text = data.change?.formatChange(data.exchangeBean, nominal = data.nominal).nullToEmpty()
                                .prependSign(),
                            style = textStyle().withNumberFont()
                                .copy(color = StockColor.colorForValue(data.change))
                        )
                    }
                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        Text(
                            text = data.turnover?.formatAmount(scale = 2).nullToEmpty(),
                            style = textStyle().withNumberFont()
                        )
                    }
                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        Text(
                            text = data.turnoverRate?.formatPercent(showSign = false).nullToEmpty(),
                            style = textStyle().withNumberFont()
                        )
                    }
                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // The TTM column shows lastDpsRatiottm as a percentage without a sign.
                        Text(
                            text = data.lastDpsRatiottm?.formatPercent(showSign = false).nullToEmpty(),
                            style = textStyle().withNumberFont()
                        )
                    }
                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        Text(
                            text = data.marketCaptial?.formatAmount(scale = 2).nullToEmpty(),
                            style = textStyle().withNumberFont()
                        )
                    }
                }
            }
        } else {
            // The base row layout gets only one custom cell here, the colored change percentage.
            BaseShowListItem(index, data, showMiniChart = showMiniChart, onClick = onClick) { item ->
                Text(
                    text = item.changePercent?.formatPercent().nullToEmpty(),
                    style = textStyle().withNumberFont()
                        .copy(color = StockColor.colorForValue(item.changePercent))
                )
            }
        }
    }

    @Composable
    override fun ShowTitle(
        useNewLayout: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {
        // Calls the base overload with this board's widths and sortMap, so the header reads the
        // same sort entries that onSortClick updates.
        ShowTitle(
            useNewLayout,
            weightList,
            rememberScrollState,
            showMiniChart,
            itemWidth,
            priceWidth,
            sortMap,
            onSortClick
        )
    }
}
