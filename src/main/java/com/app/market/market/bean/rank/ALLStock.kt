/*
 * Defines the "all stocks" rank, a FeaturedRankBean that holds two sub-ranks (MainBoard and
 * SecondBoard) and forwards most rank behaviour to whichever one is selected in a Compose
 * MutableState. It supplies only its own theme background colours, icon, label and the constant
 * tag "ALL". The file also holds the internal ShowTitle composable, which draws the header above a
 * rank list. With showSortTitles it draws sortable column titles, with a fixed name column and a
 * horizontally scrolled block of value columns. Without it, it draws a plain three-cell weighted
 * header. A mini-chart toggle in the sortable header flips showMiniChart and resizes the price
 * column through priceWidth.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.watch.WeightedRow

/**
 * Defaults are evaluated in order, so currentLabels can start at subLabels[0]; passing an empty
 * subLabels without also passing currentLabels throws IndexOutOfBoundsException at construction.
 */
class ALLStock(
    override val subLabels: List<FeaturedRankBean> = listOf(
        MainBoard(),
        SecondBoard()
    ),
    override val currentLabels: MutableState<FeaturedRankBean?> = mutableStateOf(subLabels[0])
) : FeaturedRankBean(subLabels, currentLabels) {
    override val bgColor: Color
        @Composable
        get() = AppColor.current().featuredRankBg().colorResource()

    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color {
        // Chooses between the theme's selected and normal icon-background colours; unlike the icon
        // itself, this colour depends on isSelection.
        return if (isSelection) {
            AppColor.current().iconBgSelected().colorResource()
        } else {
            AppColor.current().iconBgNormal().colorResource()
        }
    }

    /**
     * Reports the selected sub-rank's sort; if no sub-rank is selected, it builds a new
     * FeaturedRankSort.Symbol() on every read.
     */
    override val currentSort: FeaturedRankSort
        get() = currentLabels.value?.let {
            it.currentSort
        } ?: FeaturedRankSort.Symbol()

    /**
     * Follows the selected sub-rank, so the type changes when the user switches boards; with no
     * selection it is "".
     */
    override val typeString: String
        get() = currentLabels.value?.typeString?:""
    /**
     * Returns the same drawable whether or not the rank is selected.
     */
    override fun getIcon(isSelection: Boolean): Int {
        return R.mipmap.market_all_stock
    }

    @Composable
    override fun ShowListItem(
        isRefresh: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // Draws the row with the selected sub-rank's layout; when currentLabels holds null,
        // nothing is emitted for this row.
        currentLabels.value?.ShowListItem(
            isRefresh, index, data, rememberScrollState, showMiniChart, onClick
        )
    }

    @Composable
    override fun ShowTitle(
        isRefresh: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {
        // Like ShowListItem, this delegates to the selected sub-rank and draws no title when there
        // is no selection.
        currentLabels.value?.ShowTitle(
            isRefresh, rememberScrollState, showMiniChart, onSortClick
        )
    }

    @Composable
    override fun showString(): String {
        return stringResource(R.string.market_allStocksRank) //全部股票榜
    }

    /**
     * Stays "ALL" whichever sub-rank is selected, unlike typeString.
     */
    override fun symbolTags(): String {
        return "ALL"
    }

    /**
     * Sort state lives in the sub-rank, so a click changes only the selected board's sort; with no
     * selection the click is dropped.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        currentLabels.value?.onSortClick(sort)
    }
}

/**
 * In the sortable branch, sortMap must hold the keys Symbol, Price, ChangePct, VOL, Change,
 * Turnover, TurnoverRate, TTM and MarketCap, because each lookup uses !! and a missing key throws
 * NullPointerException. The weighted branch never reads sortMap, scrollState, columnWidth or
 * priceWidth.
 */
@Composable
internal fun ShowTitle(
    showSortTitles: Boolean,
    weightList: List<Float>,
    scrollState: ScrollState,
    showMiniChart: MutableState<Boolean>,
    columnWidth: Dp,
    priceWidth: MutableState<Dp>,
    sortMap: SnapshotStateMap<String, FeaturedRankSort>,
    onSortClick: (FeaturedRankSort) -> Unit
) {
    if (showSortTitles) {
        // The 112dp name column sits outside the scrolled Row, so it stays fixed while the value
        // columns move with scrollState.
        Row(modifier = Modifier.height(44.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                modifier = Modifier.width(112.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    SortTitle(
                        stringResource(R.string.market_nameCode),
                        sortMap["Symbol"]!!,
                        TextAlign.Start,
                        onSortClick
                    )

                    Spacer(modifier = Modifier.width(14.dp))

                    // The icon resource shows whether the mini chart is on; tapping it is the only
                    // place in this file that flips showMiniChart.
                    composeImage(
                        if (showMiniChart.value) R.mipmap.market_k_line_s else R.drawable.market_k_line,
                        modifier = Modifier
                            .size(17.dp, 16.dp)
                            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                                val currentTimeMillis = System.currentTimeMillis()
                                // Ignore clicks that follow the previous one within 200 ms
                                if (currentTimeMillis - 200 >= lastClickTime) {
                                    showMiniChart.value = !showMiniChart.value
                                    // The price column is 120dp while the mini chart is shown and
                                    // 80dp otherwise; the LaunchedEffect below applies the same
                                    // rule.
                                    priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                                    // Only accepted taps move lastClickTime, so a burst of ignored
                                    // taps is still measured from the last accepted one.
                                    lastClickTime = currentTimeMillis
                                }
                            }
                    )

                    // Keyed on Unit, this runs once when the header enters composition. It brings
                    // priceWidth in line with a showMiniChart value that was already set before
                    // this header appeared, and it does not run again on recomposition.
                    LaunchedEffect(Unit) {

                        priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                    }

                }
            }

            Row(
                modifier = Modifier.horizontalScroll(state = scrollState),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Width is read from priceWidth, so the mini-chart toggle resizes this column on
                // the next recomposition.
                Box(
                    modifier = Modifier.width(priceWidth.value),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(
                        stringResource(R.string.market_newestPrice),
                        sortMap["Price"]!!,
                        onSortClick = onSortClick
                    )
                }

                // Every value column after price shares the single columnWidth, so changing
                // columnWidth moves all of them together.
                Box(
                    modifier = Modifier.width(columnWidth),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(
                        stringResource(R.string.chart_change_pct),
                        sortMap["ChangePct"]!!,
                        onSortClick = onSortClick
                    )
                }

                Box(
                    modifier = Modifier.width(columnWidth),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(
                        stringResource(R.string.trade_transaction_vol),
                        sortMap["VOL"]!!,
                        onSortClick = onSortClick
                    )
                }

                Box(
                    modifier = Modifier.width(columnWidth),
                    contentAlignment = Alignment.CenterEnd
                ) { SortTitle(stringResource(R.string.chart_change), sortMap["Change"]!!, onSortClick = onSortClick) }

                Box(
                    modifier = Modifier.width(columnWidth),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(
                        stringResource(R.string.quotation_turnover),
                        sortMap["Turnover"]!!,
                        onSortClick = onSortClick
                    )
                }

                Box(
                    modifier = Modifier.width(columnWidth),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(
                        stringResource(R.string.market_turnover_rate),
                        sortMap["TurnoverRate"]!!,
                        onSortClick = onSortClick
                    )
                }

                Box(
                    modifier = Modifier.width(columnWidth),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(
                        stringResource(R.string.market_highDividendTTM),
                        sortMap["TTM"]!!,
                        onSortClick = onSortClick
                    )
                }

                Box(
                    modifier = Modifier.width(columnWidth),
                    contentAlignment = Alignment.CenterEnd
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
        // This branch has no sorting or scrolling. WeightedRow pairs weightList with the three
        // cell lambdas below: name, daily trend and latest price.
        Row(verticalAlignment = Alignment.CenterVertically) {
            WeightedRow(
                modifier = Modifier.height(40.dp),
                weightList,
                listOf<@Composable BoxScope.() -> Unit>(
                    {
                        // This k-line icon is fixed and not clickable, unlike the toggle in the
                        // sortable header.
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            BasicText(text = "产品名称")
                            Spacer(modifier = Modifier.width(14.dp))
                            composeImage(
                                R.mipmap.market_k_line_l,
                                modifier = Modifier
                                    .size(17.dp, 16.dp)
                            )
                        }
                    },
                    {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            BasicText(text = "当日走势")
                            // A 2dp by 15dp bar in the text_b5bcc6 colour follows the label; the
                            // price cell below repeats it.
                            Spacer(
                                modifier = Modifier
                                    .width(2.dp)
                                    .height(15.dp)
                                    .background(color = colorResource(id = R.color.text_b5bcc6))
                            )
                        }
                    },
                    {
                        Row(
                            modifier = Modifier.fillMaxSize(),
                            horizontalArrangement = Arrangement.End,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            BasicText(text = "最新价")
                            Spacer(
                                modifier = Modifier
                                    .width(2.dp)
                                    .height(15.dp)
                                    .background(color = colorResource(id = R.color.text_b5bcc6))
                            )
                        }
                    },
                )
            )
        }
    }
}
