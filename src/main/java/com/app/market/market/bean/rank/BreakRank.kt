/*
 * Provides the shared base for the break rankings: one sort object per column, the active column,
 * and the Compose header and row layouts. sortMap is filled at construction, with the ChangePct
 * entry seeded from the subclass's listSort, and currentSortState starts on that entry;
 * onSortClick moves it and clears the old column's direction. ShowTitle and ShowListItem hand off
 * to private functions that draw either a wide layout, with a fixed 112 dp name column beside
 * horizontally scrolled value columns, or a compact one. The header's chart toggle writes
 * priceWidth, which the rows read for their price column, so header and rows stay aligned.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.bean.ListSort
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.utils.kt.formatChange
import com.app.base.utils.kt.formatPercent
import com.app.base.utils.kt.formatVolume
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.prependSign
import com.app.ui.StockColor
import com.app.ui.theme.boldStyle
import com.app.ui.theme.defaultStyle
import com.app.ui.theme.themedStyle
import com.app.ui.theme.titleStyle
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.ui.ui.watch.ExchangeNameItem
import com.app.ui.ui.watch.WeightedRow

/**
 * The four subclasses shown differ only in tag, type string, title and listSort; the sort state
 * and the wide and compact layouts for these rankings are defined here. The base constructor
 * receives an empty list and a state holding null.
 */
abstract class BreakRank : FeaturedRankBean(emptyList(), mutableStateOf(null)) {

    /**
     * listSort is read here, while the base class is still being built, so overrides must
     * return a constant and not read subclass fields.
     */
    val sortMap =
        mutableStateMapOf<String, FeaturedRankSort>(
            "Symbol" to FeaturedRankSort.Symbol(),
            "Price" to FeaturedRankSort.Price(),
            "ChangePct" to FeaturedRankSort.ChangePct(mutableStateOf(listSort)),
            "VOL" to FeaturedRankSort.VOL(),
            "Change" to FeaturedRankSort.Change(),
            "Turnover" to FeaturedRankSort.Turnover(),
            "TurnoverRate" to FeaturedRankSort.TurnoverRate(),
            "TTM" to FeaturedRankSort.TTM(),
            "MarketCap" to FeaturedRankSort.MarketCap(),
        )

    /**
     * Holds the active column's sort object. It starts as the ChangePct entry, so a new list opens
     * sorted by change percent in the direction listSort gave. The !! holds because that key is
     * put into sortMap just above.
     */
    val currentSortState =
        mutableStateOf(
            sortMap["ChangePct"]!!,
        )

    /**
     * Read during construction to seed the ChangePct sort direction; each subclass shown returns
     * ListSort.DESC from a getter.
     */
    abstract val listSort: ListSort

    @Composable
    abstract override fun showString(): String

    /**
     * Switches the active column. The previous column's direction is set to NONE before the swap,
     * so its state no longer holds a direction. The newly chosen column keeps whatever direction
     * its own state already has. Clicking the column that is already active changes nothing in
     * this method.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        if (sort != currentSortState.value) {
            currentSortState.value.sort.value = ListSort.NONE
            currentSortState.value = sort
        }
    }


    /**
     * Reads through the state object, so composables that read currentSort recompose when
     * onSortClick swaps columns.
     */
    override val currentSort: FeaturedRankSort get() = currentSortState.value

    @Composable
    override fun ShowTitle(
        showMinChart: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit,
    ) {
        // Passes the Boolean showMinChart on as the expanded flag. It hands over priceWidth as a
        // state so the header can resize the price column that ShowItem reads. The change-percent
        // header text is resolved here and passed down as riseTitle.
        ShowTitle(
            showMinChart,
            weightList,
            rememberScrollState,
            itemWidth,
            showMiniChart,
            stringResource(id = R.string.chart_change_pct),
            priceWidth,
            sortMap,
            onSortClick,
        )
    }

    @Composable
    override fun ShowListItem(
        selected: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit,
    ) {

        // The selected flag becomes ShowItem's expanded flag, choosing the wide row over
        // BaseShowListItem. When the caller passes the same ScrollState it gave ShowTitle, the
        // value columns scroll together with the header.
        ShowItem(
            selected,
            data,
            this,
            itemHeight,
            rememberScrollState,
            showMiniChart,
            index,
            onClick,
        )
    }

    /**
     * Returns 0, so no icon resource is given for either selection state; both background colors
     * below are transparent.
     */
    override fun getIcon(isSelection: Boolean) = 0

    @Composable
    override fun getBgIconColor(isSelection: Boolean) = Color.Transparent

    @get:Composable
    override val bgColor: Color get() = Color.Transparent
}


/**
 * Draws one ranking row. Its column order and widths must match ShowTitle's wide header, or
 * headers and values drift out of line: 112 dp for the name, then price, change percent, volume,
 * change, turnover and turnover rate.
 */
@Composable
private fun ShowItem(
    expanded: Boolean,
    data: FeaturedRankList,
    bean: FeaturedRankBean,
    height: Dp,
    scrollState: ScrollState,
    showMiniChart: MutableState<Boolean>, index: Int,
    onClick: (data: FeaturedRankList) -> Unit
) {
    if (expanded) {
        Row(
            modifier = Modifier
                .height(height)
                .clickable(
                    interactionSource = MutableInteractionSource(),
                    indication = null
                ) {
                    // ignore clicks that follow the previous one within 200 ms
                    val ct = System.currentTimeMillis()
                    // The reference is the last accepted click. With lastClickTime at 1000 ms, a
                    // click at 1150 gives 950, which is below 1000, so it is dropped without
                    // updating the time; a click at 1200 gives 1000 and passes. The header's chart
                    // toggle reads and writes the same time, so a toggle click can also block a
                    // row tap.
                    if (ct - 200 >= lastClickTime()) {
                        onClick.invoke(data)
                        setLastClickTime(ct)
                    }
                },
            verticalAlignment = Alignment.CenterVertically
        ) {
            Box(
                modifier = Modifier.width(112.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                ExchangeNameItem(data)
            }

            Row(
                modifier = Modifier.horizontalScroll(scrollState),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The width comes from the priceWidth state that ShowTitle sets to 80 or 120 dp,
                // so rows follow the chart toggle when they recompose.
                Box(
                    modifier = Modifier
                        .width(bean.priceWidth.value),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    ShowPriceLandingPage(data, showMiniChart)
                }
                Box(
                    modifier = Modifier
                        .width(bean.itemWidth),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // AutoSizeText lets long percent strings shrink so they stay on one line. A
                    // null change percent falls back through orDefault, and StockColor picks the
                    // color from the raw changePercent.
                    AutoSizeText(
                        text = data.changePercent?.formatPercent().orDefault(),
                        style = defaultStyle().copy(color = StockColor.colorForValue(data.changePercent)),
                        fontSize = 16.sp,
                        maxLines = 1
                    )
                }
                Box(
                    modifier = Modifier
                        .width(bean.itemWidth),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Text(
                        text = data.volume?.formatVolume(scale = 2).orDefault(),
                        style = defaultStyle().themedStyle()
                    )
                }
                Box(
                    modifier = Modifier
                        .width(bean.itemWidth),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // Formats the change with the exchange and nominal, and then prependSign adds
                    // a sign to the text. The color is picked from the raw change value.
                    Text(
                        text = data.change?.formatChange(
                            data.exchangeBean,
                            nominal = data.nominal
                        ).orDefault().prependSign(),
                        style = defaultStyle().themedStyle()
                            .copy(color = StockColor.colorForValue(data.change))
                    )
                }
                Box(
                    modifier = Modifier
                        .width(bean.itemWidth),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    Text(
                        text = data.turnover?.formatVolume(scale = 2).orDefault(),
                        style = defaultStyle().themedStyle()
                    )
                }
                Box(
                    modifier = Modifier
                        .width(bean.itemWidth),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // Turnover rate is the only percent column formatted without a sign.
                    Text(
                        text = data.turnoverRate?.formatPercent(withSign = false).orDefault(),
                        style = defaultStyle().themedStyle()
                    )
                }
            }
        }


    } else {
        // The compact layout is handed to the bean's BaseShowListItem with an empty trailing
        // content lambda.
        bean.BaseShowListItem(index,
            data,
            showMiniChart = showMiniChart,
            onClick = onClick
        ) { }
    }
}


/**
 * Draws the ranking header. In the wide layout each SortTitle is bound to a sortMap entry by key.
 * The !! lookups throw if a key is renamed in BreakRank.sortMap but not here.
 */
@Composable
private fun ShowTitle(
    expanded: Boolean,
    weights: List<Float>,
    scrollState: ScrollState,
    itemWidth: Dp,
    showMiniChart: MutableState<Boolean>,
    riseTitle: String,
    priceWidth: MutableState<Dp>,
    sortMap: SnapshotStateMap<String, FeaturedRankSort>,
    onSortClick: (FeaturedRankSort) -> Unit
) {
    if (expanded) {
        Row(
            modifier = Modifier.height(44.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Uses the same 112 dp as the row name column, which keeps the fixed parts of header
            // and rows aligned.
            Box(
                modifier = Modifier.width(112.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    SortTitle(
                        stringResource(id = R.string.market_nameCode),
                        sortMap["Symbol"]!!,
                        TextAlign.Start,
                        onSortClick
                    )
                    Spacer(modifier = Modifier.width(14.dp))
                    composeImage(
                        image = if (showMiniChart.value) R.mipmap.market_k_line_s else R.drawable.market_k_line,
                        modifier = Modifier
                            .size(17.dp, 16.dp)
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null
                            ) {
                                // ignore clicks that follow the previous one within 200 ms
                                val ct = System.currentTimeMillis()
                                if (ct - 200 >= lastClickTime()) {
                                    showMiniChart.value = !showMiniChart.value
                                    // The price column widens to 120 dp while the mini chart shows
                                    // and narrows to 80 dp otherwise. Rows read the same state, so
                                    // they resize with the header.
                                    priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                                    setLastClickTime(ct)
                                }
                            }
                    )
                    // Keyed on Unit, so it runs once when the header enters composition. This sets
                    // the width to match a showMiniChart value that was already true before any
                    // click. Later changes to showMiniChart made elsewhere are not picked up here.
                    LaunchedEffect(Unit) {
                        priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                    }
                }
            }
            // Scrolls with the ScrollState passed in, and its box widths mirror ShowItem's value
            // columns.
            Row(
                modifier = Modifier.horizontalScroll(scrollState),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(
                    modifier = Modifier
                        .width(priceWidth.value),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(
                        stringResource(id = R.string.market_newestPrice),
                        sortMap["Price"]!!,
                        onSortClick = onSortClick
                    )
                }
                Box(
                    modifier = Modifier
                        .width(itemWidth),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    // The change-percent header uses riseTitle, the string resolved by the caller,
                    // rather than its own lookup.
                    SortTitle(
                        riseTitle,
                        sortMap["ChangePct"]!!,
                        onSortClick = onSortClick
                    )
                }
                Box(
                    modifier = Modifier
                        .width(itemWidth),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(
                        stringResource(id = R.string.trade_transaction_vol),
                        sortMap["VOL"]!!,
                        onSortClick = onSortClick
                    )
                }
                Box(
                    modifier = Modifier
                        .width(itemWidth),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(
                        stringResource(id = R.string.chart_change),
                        sortMap["Change"]!!,
                        onSortClick = onSortClick
                    )
                }

                Box(
                    modifier = Modifier
                        .width(itemWidth),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(
                        stringResource(id = R.string.quotation_turnover),
                        sortMap["Turnover"]!!,
                        onSortClick = onSortClick
                    )
                }
                Box(
                    modifier = Modifier
                        .width(itemWidth),
                    contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(
                        stringResource(id = R.string.market_turnover_rate),
                        sortMap["TurnoverRate"]!!,
                        onSortClick = onSortClick
                    )
                }

            }
        }
    } else {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The compact header has three slots laid out by the weights list: a logo, a more icon
            // and the change-percent title.
            WeightedRow(
                Modifier.height(40.dp),
                weights,
                listOf<@Composable BoxScope.() -> Unit>(
                    {
                        composeImage(
                            image = R.drawable.component_stock_logo,
                            modifier = Modifier.size(10.dp, 12.dp)
                        )
                    },
                    {
                        composeImage(
                            image = R.mipmap.db_more,
                            modifier = Modifier.size(17.dp, 16.dp)
                        )
                    }, {
                        Text(
                            text = riseTitle,
                            style = boldStyle(titleStyle())
                        )
                    }
                )
            )
        }
    }
}
