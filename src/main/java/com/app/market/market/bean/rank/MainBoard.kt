/*
 * Supplies the "MainBoard" entry of a featured ranking, which renders its title row and list rows
 * in Compose and tracks which column the list is sorted by. Sort state lives in a snapshot map of
 * column sorts plus a state holding the active one, so Compose recomposes when either changes.
 * onSortClick moves the active column, ShowTitle hands the map to the shared header, and
 * ShowListItem draws either a wide, horizontally scrolling row with every column or a compact row
 * showing only the change percent.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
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
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.base.utils.kt.formatChange
import com.app.base.utils.kt.formatCompact
import com.app.base.utils.kt.formatDecimal
import com.app.base.utils.kt.orEmpty
import com.app.base.utils.kt.prependSign
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.StockColor
import com.app.ui.bean.ListSort
import com.app.ui.theme.baseStyle
import com.app.ui.theme.numberStyle
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.click
import com.app.ui.ui.watch.ExchangeNameItem

/**
 * Starts with an empty list and a state holding null, both passed to the FeaturedRankBean
 * constructor.
 */
class MainBoard : FeaturedRankBean(
    emptyList(),
    mutableStateOf(null)
) {
    /**
     * Column sorts keyed by column name. Only "ChangePct" is created with an explicit DESC state,
     * so a fresh instance ranks by change percent in descending order.
     */
    val sortMap: SnapshotStateMap<String, FeaturedRankSort> = mutableStateMapOf(
        "Symbol" to FeaturedRankSort.Symbol(),
        "Price" to FeaturedRankSort.Price(),
        "ChangePct" to FeaturedRankSort.ChangePct(
            mutableStateOf(
                ListSort.DESC
            )
        ),
        "VOL" to FeaturedRankSort.VOL(),
        "Change" to FeaturedRankSort.Change(),
        "Turnover" to FeaturedRankSort.Turnover(),
        "TurnoverRate" to FeaturedRankSort.TurnoverRate(),
        "TTM" to FeaturedRankSort.TTM(),
        "MarketCap" to FeaturedRankSort.MarketCap()
    )

    /**
     * The `!!` depends on the "ChangePct" key above. Renaming or removing that entry makes
     * construction throw a NullPointerException.
     */
    val currentSortState: MutableState<FeaturedRankSort> = mutableStateOf(sortMap["ChangePct"]!!)

    @Composable
    override fun showString(): String {
        return stringResource(R.string.market_rank_main_board)
    }

    override fun getIcon(isSelection: Boolean): Int = 0

    @get:Composable
    override val bgColor: Color get() {
        return Color.Transparent
    }

    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color {
        TODO("Not yet implemented")
    }

    override val typeString: String get() = "MainBoard"
    override fun symbolTags(): String = "MAIN"

    /**
     * Reads the state, so composables that read currentSort recompose after onSortClick switches
     * columns.
     */
    override val currentSort: FeaturedRankSort get() = currentSortState.value

    override fun onSortClick(sort: FeaturedRankSort) {
        // Clicking the column that is already active changes nothing here. Resetting must happen
        // before the assignment, because afterwards currentSortState.value is the new column.
        // Example: with ChangePct at DESC, clicking Price sets ChangePct to NONE, then makes Price
        // active. Price's own sort value is not touched by this method.
        if (sort != currentSortState.value) {
            // The previously sorted column goes back to unsorted before switching
            currentSortState.value.sort.value = ListSort.NONE
            currentSortState.value = sort
        }
    }

    @Composable
    override fun ShowListItem(
        isSelection: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // The selected layout shows every column, and the other layout shows a compact row.
        if (isSelection) {
            Row(
                modifier = Modifier
                    .height(height = itemHeight)
                    .click(time = 200) {
                        onClick.invoke(data)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The 112.dp name column sits outside the scrolling row, so it stays fixed while
                // the value columns scroll.
                Box(
                    modifier = Modifier.width(112.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    ExchangeNameItem(data)
                }

                // The scroll state comes from the caller, and ShowTitle also takes one. When both
                // receive the same instance, the header and the rows scroll together.
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState),
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // From Price onward, the columns follow the entry order of sortMap. The price
                    // column width is read from the priceWidth state, while the other columns use
                    // the fixed itemWidth.
                    Box(
                        modifier = Modifier.width(priceWidth.value),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        ShowPriceLandingPage(data, showMiniChart)
                    }

                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // A null change percent becomes empty text. Its colour comes from
                        // StockColor.colorForValue applied to the same value.
                        AutoSizeText(
                            text = data.changePercent?.formatDecimal().orEmpty(),
                            fontSize = 16.sp,
                            maxLines = 1,
                            style = baseStyle()
                                .copy(color = StockColor.colorForValue(data.changePercent)),
                        )
                    }


                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // Volume, turnover and market cap are shown in compact form with at least
                        // two decimals.
                        Text(
                            text = data.volume?.formatCompact(minDecimals = 2).orEmpty(),
                            style = baseStyle().numberStyle(),
                        )

                    }

                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // Change is formatted using the row's exchangeBean and nominal, and the
                        // sign is added afterwards by prependSign.
                        Text(
                            text = data.change?.formatChange(
                                digitDec = data.exchangeBean,
                                nominal = data.nominal
                            ).orEmpty().prependSign(),
                            style = baseStyle().numberStyle().copy(
                                color = StockColor.colorForValue(
                                    data.change
                                )
                            ),
                        )
                    }

                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        Text(
                            text = data.turnover?.formatCompact(minDecimals = 2).orEmpty(),
                            style = baseStyle().numberStyle(),
                        )
                    }

                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // The turnover rate is shown without a sign, unlike the change percent
                        // column.
                        Text(
                            text = data.turnoverRate?.formatDecimal(withSign = false).orEmpty(),
                            style = baseStyle().numberStyle(),
                        )
                    }

                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // This column, filled from lastDpsRatiottm, sits under the "TTM" sort
                        // entry.
                        Text(
                            text = data.lastDpsRatiottm?.formatDecimal(withSign = false).orEmpty(),
                            style = baseStyle().numberStyle(),
                        )
                    }

                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        Text(
                            text = data.marketCaptial?.formatCompact(minDecimals = 2).orEmpty(),
                            style = baseStyle().numberStyle(),
                        )
                    }
                }

            }
        } else {
            // The shared row layout is reused, and the trailing slot receives only the coloured
            // change percent.
            BaseShowListItem(index, data, showMiniChart = showMiniChart, onClick = onClick) { item ->
                Text(
                    text = item.changePercent?.formatDecimal().orEmpty(),
                    style = baseStyle().numberStyle().copy(
                        color = StockColor.colorForValue(item.changePercent)
                    ),
                )
            }
        }
    }

    @Composable
    override fun ShowTitle(
        isSelection: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {
        // The named arguments weightList, columnWidth, priceWidth and sortMap select the shared
        // overload, so this call is not recursive. Passing sortMap here lets the header show each
        // column's sort state.
        ShowTitle(
            isSelection,
            weightList = weightList,
            scrollState = rememberScrollState,
            showMiniChart = showMiniChart,
            columnWidth = itemWidth,
            priceWidth = priceWidth,
            sortMap = sortMap,
            onSortClick = onSortClick
        )
    }
}
