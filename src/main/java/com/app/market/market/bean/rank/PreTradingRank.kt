/*
 * Describes the pre-market trading rank: a featured rank list that keeps its own sortable columns
 * in a snapshot map and tracks the active one in a separate state. The title and each list item
 * draw in two layouts. When expanded, both use a fixed 112 dp name column followed by a
 * horizontally scrolling block of columns. The scrolling block is driven by the ScrollState the
 * caller passes in, so headers and cells scroll together when the same state is given to both. The
 * price column width comes from priceWidth, which the mini-chart icon toggles between 80 dp and
 * 120 dp. When collapsed, the header shows three weighted columns and rows are delegated to
 * BaseShowListItem.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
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
import com.app.base.bean.type.TradingSessionType
import com.app.base.utils.kt.abbreviateVolume
import com.app.base.utils.kt.formatChange
import com.app.base.utils.kt.formatPercent
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.prependSign
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.StockColor
import com.app.ui.bean.ListSort
import com.app.ui.theme.priceTextStyle
import com.app.ui.theme.withNumberFontStyle
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.markClicked
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.watch.ExchangeNameItem
import com.app.ui.ui.watch.WeightedRow

/**
 * 盘前交易榜
 */
class PreTradingRank : FeaturedRankBean(emptyList(), mutableStateOf(null)) {


    /**
     * Returns 0 whatever isSelection is.
     */
    override fun getIcon(isSelection: Boolean) = 0

    /**
     * Six sort columns are keyed by plain strings, and ShowTitle and currentSortState look them up
     * by the same keys with !!. A key renamed here but not there throws a NullPointerException
     * during composition. Only ChangePct is given an explicit starting direction, DESC.
     */
    val sortMap: SnapshotStateMap<String, FeaturedRankSort> = mutableStateMapOf(
        "Symbol" to FeaturedRankSort.Symbol(),
        "Price" to FeaturedRankSort.Price(),
        "ChangePct" to FeaturedRankSort.ChangePct(mutableStateOf(ListSort.DESC)),
        "VOL" to FeaturedRankSort.VOL(),
        "Change" to FeaturedRankSort.Change(),
        "Turnover" to FeaturedRankSort.Turnover()
    )
    /**
     * The initial sort is the ChangePct instance taken from the map, not a new object, so later
     * comparisons in onSortClick see the same instance the header passes back.
     */
    val currentSortState: MutableState<FeaturedRankSort> = mutableStateOf(sortMap["ChangePct"]!!)

    /**
     * Reads the state value, so composables that read currentSort recompose when the active column
     * changes.
     */
    override val currentSort: FeaturedRankSort get() {
        return currentSortState.value
    }

    /**
     * Clicking the column that is already active changes nothing here; the state moves only when a
     * different column is chosen.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        if (sort != currentSortState.value) {
            // The outgoing column's direction is reset to NONE before switching, so a column that
            // loses the sort does not keep its old direction. The incoming column's direction is
            // not set here.
            currentSortState.value.sort.value = ListSort.NONE
            currentSortState.value = sort
        }

    }

    /**
     * This is composable because stringResource must be read inside composition.
     */
    @Composable
    override fun showString(): String {

        return stringResource(R.string.chart_before_trading)
    }

    override val typeString: String get() {

        // Returns a fixed identifier string for this rank type, independent of locale, unlike
        // showString.
        return "PreTradingRank"
    }


    /**
     * Tags symbols from this list with "PRE".
     */
    override fun symbolTags() = "PRE"


    @get:Composable
    override val bgColor: Color get() = Color.Transparent

    /**
     * Returns transparent in both day and night mode, the same as bgColor.
     */
    @Composable
    override fun getBgIconColor(isDay: Boolean): Color {
        return Color.Transparent
    }

    @Composable
    override fun ShowTitle(
        expanded: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {

        // The expanded header mirrors the expanded ShowListItem column by column; widths and order
        // must stay in step with it or headers drift off their cells.
        if (expanded) {

            Row(
                verticalAlignment = Alignment.CenterVertically, modifier = Modifier.height(44.dp)
            ) {

                // The 112 dp width matches the name box in ShowListItem, so the fixed column lines
                // up with rows.
                Box(
                    modifier = Modifier.width(112.dp), contentAlignment = Alignment.CenterStart
                ) {

                    Row(verticalAlignment = Alignment.CenterVertically) {

                        SortTitle(
                            featuredRankSort = sortMap["Symbol"]!!,
                            text = stringResource(R.string.market_nameCode),
                            textAlign = TextAlign.Start,
                            onSortClick = onSortClick
                        )


                        Spacer(modifier = Modifier.width(14.dp))
                        // The icon switches between its two images based on showMiniChart, so it
                        // reflects the current mode.
                        composeImage(
                            if (showMiniChart.value) R.mipmap.market_k_line_s else R.drawable.market_k_line,
                            modifier = Modifier
                                .size(17.dp, 16.dp)
                                .clickable(
                                    interactionSource = MutableInteractionSource(),
                                    indication = null
                                ) {
                                    // ignore clicks within 200 ms of the last one
                                    val currentTime = System.currentTimeMillis()
                                    // Debounce example: if the last recorded click is at 1000 ms,
                                    // a click at 1150 gives 950 < 1000 and is ignored, while a
                                    // click at 1250 gives 1050 and goes through. Row clicks use
                                    // the same lastClickTime/markClicked pair, so a row tap also
                                    // blocks this toggle briefly.
                                    if (currentTime - 200 < lastClickTime()) return@clickable
                                    showMiniChart.value = !showMiniChart.value
                                    // Setting the width here, inside the click, lets the header
                                    // price box and every row's price cell resize together, since
                                    // they all read priceWidth.value.
                                    priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                                    // The time is recorded only after a click that was handled, so
                                    // ignored taps do not extend the 200 ms window.
                                    markClicked(currentTime)
                                },
                        )
                        // Keyed on Unit, this runs once when first composed. It aligns priceWidth
                        // with an initial showMiniChart that may already be true. Later changes
                        // are handled by the click above, not by this effect.
                        LaunchedEffect(Unit) {

                            priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                        }
                    }
                }
                // This row scrolls with the passed-in state; ShowListItem applies the same
                // parameter to its cells so columns stay aligned while scrolling.
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.horizontalScroll(rememberScrollState)) {


                    // The width follows priceWidth, which depends on showMiniChart, so this header
                    // stays as wide as the price cells below it.
                    Box(
                        modifier = Modifier.width(priceWidth.value), contentAlignment = Alignment.CenterEnd
                    ) {
                        SortTitle(
                            featuredRankSort = sortMap["Price"]!!,
                            text = stringResource(R.string.market_PreTradingPrice),
                            onSortClick = onSortClick
                        )
                    }

                    // The remaining four columns all use itemWidth, matching the four fixed-width
                    // cells in ShowListItem.
                    Box(
                        modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd
                    ) {

                        SortTitle(
                            featuredRankSort = sortMap["ChangePct"]!!,
                            text = stringResource(R.string.market_PreTradingChangePct),
                            onSortClick = onSortClick
                        )
                    }

                    Box(
                        modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd
                    ) {


                        SortTitle(
                            featuredRankSort = sortMap["VOL"]!!, text = stringResource(R.string.market_pre_vol), onSortClick = onSortClick
                        )
                    }
                    Box(
                        modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd
                    ) {

                        SortTitle(
                            featuredRankSort = sortMap["Change"]!!, text = stringResource(R.string.market_PreTradingChange), onSortClick = onSortClick
                        )
                    }
                    Box(
                        modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd
                    ) {

                        SortTitle(
                            featuredRankSort = sortMap["Turnover"]!!, text = stringResource(R.string.market_PreTradingTurnover), onSortClick = onSortClick
                        )
                    }
                }
            }


        } else {

            // The collapsed header has no sort controls; its three slots are plain texts laid out
            // by weightList.
            Row(verticalAlignment = Alignment.CenterVertically) {

                WeightedRow(
                    Modifier.height(40.dp), weightList, listOf<@Composable BoxScope.() -> Unit>(
                        {
                            Text(text = stringResource(R.string.market_nameCode))
                        }, {
                            Text(
                                text = stringResource(R.string.market_PreTradingPrice),
                                textAlign = TextAlign.Center
                            )
                        }, {
                            Text(
                                text = stringResource(R.string.market_PreTradingChangePct),
                                textAlign = TextAlign.Center
                            )
                        })
                )
            }

        }


    }

    @Composable
    override fun ShowListItem(
        expand: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        if (expand) {

            // The whole row is one click target, debounced with the same 200 ms rule and shared
            // timestamp as the mini-chart toggle.
            Row(
                verticalAlignment = Alignment.CenterVertically, modifier = Modifier
                    .height(itemHeight)
                    .clickable(
                        interactionSource = MutableInteractionSource(),
                        indication = null
                    ) {
                        // ignore clicks within 200 ms of the last one
                        val currentTime = System.currentTimeMillis()
                        if (currentTime - 200 < lastClickTime()) return@clickable
                        // The click is forwarded before the timestamp is marked, so a second tap
                        // within 200 ms after this one is dropped.
                        onClick.invoke(data)
                        markClicked(currentTime)
                    }
            ) {

                Box(
                    modifier = Modifier.width(112.dp), contentAlignment = Alignment.CenterStart
                ) {

                    ExchangeNameItem(bean = data)
                }

                Row(
                    verticalAlignment = Alignment.CenterVertically, modifier = Modifier.horizontalScroll(rememberScrollState)

                ) {

                    Box(
                        modifier = Modifier.width(priceWidth.value), contentAlignment = Alignment.CenterEnd
                    ) {
                        // The price cell gets the pre-market session type and showMiniChart, so it
                        // can draw the mini chart when that mode is on.
                        ShowPriceLandingPage(data, showMiniChart, type = TradingSessionType.TradingBefore)
                    }

                    Box(
                        modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd
                    ) {

                        // AutoSizeText is capped at 16 sp so long percentages fit itemWidth on one
                        // line. A null changePercent falls back to orDefault, and the colour comes
                        // from the raw value's sign.
                        AutoSizeText(
                            text = data.changePercent?.formatPercent().orDefault(),
                            maxTextSize = 16.sp,
                            maxLines = 1,
                            style = priceTextStyle().copy(
                                color = StockColor.colorForValue(data.changePercent)
                            )
                        )
                    }

                    Box(
                        modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd
                    ) {

                        // Volume is abbreviated with scale 2; null uses the orDefault text.
                        Text(
                            text = data.volume?.abbreviateVolume(scale = 2).orDefault(), style = priceTextStyle().withNumberFontStyle()

                        )
                    }
                    Box(
                        modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd
                    ) {

                        // prependSign runs after orDefault, so the placeholder for a null change
                        // also passes through it. The text colour is taken from the unformatted
                        // change.
                        Text(
                            text = data.change?.formatChange(data.exchangeBean, nominal = data.nominal).orDefault().prependSign(), style = priceTextStyle().withNumberFontStyle().copy(
                                color = StockColor.colorForValue(data.change)
                            )
                        )
                    }
                    Box(
                        modifier = Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd
                    ) {

                        // Turnover uses the same abbreviation and fallback as volume.
                        Text(
                            text = data.turnover?.abbreviateVolume(scale = 2).orDefault(), style = priceTextStyle().withNumberFontStyle()

                        )
                    }
                }
            }
        } else {

            // The collapsed row is delegated to BaseShowListItem with the pre-market session type.
            // Its extra slot shows the change value, and a null change gives an empty string
            // rather than the orDefault placeholder used in the expanded row.
            BaseShowListItem(
                index,
                data,
                TradingSessionType.TradingBefore,
                showMiniChart = showMiniChart,
                onClick = onClick,
                special = {
                    Text(
                        text = it.change?.formatChange(it.exchangeBean, false, nominal = it.nominal).orEmpty(), textAlign = TextAlign.Center
                    )
                }
            )
        }


    }
}
