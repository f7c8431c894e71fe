/*
 * Renders one ranking list in two layouts and tracks which column it is sorted by. Subclasses
 * supply the title text and the starting change-percent direction. The class holds a map of sort
 * descriptors and the active one, and forwards row and header drawing to the private ShowItem and
 * ShowTitle functions below. The isSelection flag picks the layout: false gives a compact
 * three-column weighted row, and true gives a fixed name column plus a horizontally scrolled block
 * of eight metric columns. In the wide layout the header's chart toggle writes priceWidth and the
 * rows read it, so header and rows must be driven by the same bean.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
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
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.utils.kt.default
import com.app.base.utils.kt.formatExchangeValue
import com.app.base.utils.kt.formatVolume
import com.app.base.utils.kt.percentFromString
import com.app.base.utils.kt.prependSign
import com.app.ui.StockColor
import com.app.ui.theme.numberTextStyle
import com.app.ui.theme.primaryTextStyle
import com.app.ui.theme.secondaryTextStyle
import com.app.ui.theme.titleTextStyle
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.watch.ExchangeNameItem
import com.app.ui.ui.watch.WeightedRow

/**
 * Passes an empty sub-label list and a null current label to the base class, so instances act as
 * single rankings rather than groups of rankings.
 */
abstract class HighLow : FeaturedRankBean(emptyList(), mutableStateOf(null)) {

    /**
     * Starting direction for the change-percent sort. It is read once, while sortMap is built, and
     * wrapped in its own state there.
     */
    abstract val listSort: ListSort

    /**
     * ShowTitle looks up these keys with !!, so every key it uses must stay in this map or
     * composing the header throws a NullPointerException. Only the ChangePct entry receives an
     * explicit starting direction.
     */
    val sortMap: SnapshotStateMap<String, FeaturedRankSort> = mutableStateMapOf<String, FeaturedRankSort>(
        "Symbol" to FeaturedRankSort.Symbol(),
        "Price" to FeaturedRankSort.Price(),
        "ChangePct" to FeaturedRankSort.ChangePct(mutableStateOf(listSort)),
        "VOL" to FeaturedRankSort.VOL(),
        "Change" to FeaturedRankSort.Change(),
        "Turnover" to FeaturedRankSort.Turnover(),
        "TurnoverRate" to FeaturedRankSort.TurnoverRate(),
        "TTM" to FeaturedRankSort.TTM(),
        "MarketCap" to FeaturedRankSort.MarketCap(),
        "high52" to FeaturedRankSort.High52(),
        "low52" to FeaturedRankSort.Low52()
    )

    /**
     * Starts on the change-percent entry, which matches the direction seeded from listSort.
     * onSortClick replaces it and resets the entry it replaces.
     */
    val currentSortState: MutableState<FeaturedRankSort> = mutableStateOf(sortMap["ChangePct"]!!)

    @Composable
    abstract override fun showString(): String

    @get:Composable
    override val bgColor: Color get() = Color.Transparent

    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color = Color.Transparent

    override fun getIcon(isSelection: Boolean): Int = 0

    @Composable
    override fun ShowListItem(
        isSelection: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // isSelection is passed as horiMode and index as rankType, so selection alone decides
        // which layout the row uses.
        ShowItem(
            isSelection,
            data,
            this@HighLow,
            rememberScrollState,
            itemHeight,
            showMiniChart,
            index,
            onClick
        )
    }

    @Composable
    override fun ShowTitle(
        isSelection: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {
        // Hands the bean's own priceWidth state to the header. ShowItem reads that same state for
        // its price column, so toggling the mini chart in the header resizes every row.
        ShowTitle(
            isSelection,
            weightList,
            rememberScrollState,
            itemWidth,
            showMiniChart,
            stringResource(R.string.chart_change_pct),
            priceWidth,
            sortMap,
            onSortClick
        )
    }

    /**
     * Switches the active sort column only; flipping the direction of a column is not done here.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        // Choosing the column that is already active changes nothing, so its current direction
        // survives. Example: with ChangePct active, clicking ChangePct again leaves it as is,
        // while clicking Price resets ChangePct to NONE and makes Price current.
        if (sort != currentSortState.value) {
            // The old column is cleared before the switch so it does not keep a stale direction
            // once another column takes over.
            currentSortState.value.sort.value = ListSort.NONE
            currentSortState.value = sort
        }
    }

    /**
     * Read through the state on every access, so callers see the new column as soon as onSortClick
     * returns.
     */
    override val currentSort: FeaturedRankSort get() = currentSortState.value
}


/**
 * Draws one row. In compact mode it reuses the base class row and supplies only the change-percent
 * cell. In wide mode it lays out the columns itself, in the same order ShowTitle uses for its
 * headers, so adding or moving a column means changing both functions together.
 */
@Composable
private fun ShowItem(
    horiMode: Boolean,
    data: FeaturedRankList,
    featuredRankBean: FeaturedRankBean,
    rememberScrollState: ScrollState,
    itemHeight: Dp,
    showMiniChart: MutableState<Boolean>,
    rankType: Int,
    onClick: (FeaturedRankList) -> Unit
) {
    // Compact layout: the trailing lambda fills the base row's value slot with the change percent,
    // coloured by StockColor from the raw value.
    if (!horiMode) {
        featuredRankBean.BaseShowListItem(
            rankType,
            data,
            showMiniChart = showMiniChart,
            onClick = onClick
        ) { item ->
            AutoSizeText(
                text = item.changePercent?.percentFromString().default(),
                maxLines = 1,
                style = numberTextStyle.copy(
                    color = StockColor.colorForValue(item.changePercent)
                )
            )
        }
        // Returning here keeps the wide layout below from also being composed.
        return
    }
    Row(
        modifier = Modifier
            .height(itemHeight)
            .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                // Ignore clicks within 200 ms of the previous one
                val cur = System.currentTimeMillis()
                // Click debounce shared with the header through lastClickTime. With the last
                // accepted click at 1000 ms, a click at 1150 gives 950 < 1000 and is dropped,
                // while a click at 1250 gives 1050 and goes through.
                if (cur - 200 < lastClickTime) {
                    return@clickable
                }
                onClick(data)
                // The time is updated only after an accepted click, so dropped clicks do not
                // extend the 200 ms window.
                lastClickTime = cur
            },
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // This fixed-width name column stays in place while the metrics scroll. Its 112.dp must
        // match the header's name box so the columns line up.
        Box(modifier = Modifier.width(112.dp), contentAlignment = Alignment.CenterStart) {
            ExchangeNameItem(bean = data)
        }
        // Scrolls with the ScrollState passed in by the caller. When that is the same instance
        // given to the header, the header and rows scroll in step.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.horizontalScroll(rememberScrollState)
        ) {
            // The width comes from the bean's priceWidth state, which the header sets to 120.dp
            // when the mini chart is shown and 80.dp when it is not.
            Box(
                modifier = Modifier.width(featuredRankBean.priceWidth.value),
                contentAlignment = Alignment.CenterEnd
            ) {
                ShowPriceLandingPage(data, showMiniChart)
            }
            Box(
                modifier = Modifier.width(featuredRankBean.itemWidth),
                contentAlignment = Alignment.CenterEnd
            ) {
                // Each nullable field goes through ?. into default(), which supplies the text when
                // the field is null.
                AutoSizeText(
                    text = data.changePercent?.percentFromString().default(),
                    fontSize = 16.sp,
                    maxLines = 1,
                    style = numberTextStyle.copy(
                        color = StockColor.colorForValue(data.changePercent)
                    )
                )
            }
            Box(
                modifier = Modifier.width(featuredRankBean.itemWidth),
                contentAlignment = Alignment.CenterEnd
            ) {
                Text(
                    text = data.high52?.formatExchangeValue(data.exchangeBean).default(),
                    style = primaryTextStyle(numberTextStyle)
                )
            }
            Box(
                modifier = Modifier.width(featuredRankBean.itemWidth),
                contentAlignment = Alignment.CenterEnd
            ) {
                Text(
                    text = data.low52?.formatExchangeValue(data.exchangeBean).default(),
                    style = primaryTextStyle(numberTextStyle)
                )
            }
            Box(
                modifier = Modifier.width(featuredRankBean.itemWidth),
                contentAlignment = Alignment.CenterEnd
            ) {
                Text(
                    text = data.turnover?.formatVolume(scale = 2).default(),
                    style = primaryTextStyle(numberTextStyle)
                )
            }
            Box(
                modifier = Modifier.width(featuredRankBean.itemWidth),
                contentAlignment = Alignment.CenterEnd
            ) {
                Text(
                    text = data.volume?.formatVolume(scale = 2).default(),
                    style = primaryTextStyle(numberTextStyle)
                )
            }
            Box(
                modifier = Modifier.width(featuredRankBean.itemWidth),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The sign is prepended after default() runs, and the colour is taken from the
                // unformatted change value.
                Text(
                    text = data.change?.formatExchangeValue(
                        data.exchangeBean,
                        nominal = data.nominal
                    ).default().prependSign(),
                    style = primaryTextStyle(numberTextStyle).copy(
                        color = StockColor.colorForValue(data.change)
                    )
                )
            }
            Box(
                modifier = Modifier.width(featuredRankBean.itemWidth),
                contentAlignment = Alignment.CenterEnd
            ) {
                // Turnover rate is shown without a sign, unlike the change-percent column.
                Text(
                    text = data.turnoverRate?.percentFromString(showSign = false).default(),
                    style = primaryTextStyle(numberTextStyle)
                )
            }
        }
    }
}

/**
 * Draws the header that matches ShowItem's two layouts. horiMode carries the bean's isSelection
 * flag.
 */
@Composable
private fun ShowTitle(
    horiMode: Boolean,
    weightList: List<Float>,
    rememberScrollState: ScrollState,
    itemWidth: Dp,
    showMiniChart: MutableState<Boolean>,
    riseTitleString: String,
    priceWidth: MutableState<Dp>,
    sortMap: SnapshotStateMap<String, FeaturedRankSort>,
    onSortClick: (FeaturedRankSort) -> Unit,
) {
    // The compact header has three weighted labels and no sort titles.
    if (!horiMode) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            WeightedRow(
                Modifier.height(40.dp), weightList, listOf<@Composable BoxScope.() -> Unit>(
                    { Text(stringResource(R.string.market_nameCode)) },
                    { Text(stringResource(R.string.market_newestPrice)) },
                    { Text(riseTitleString, style = secondaryTextStyle(titleTextStyle)) }
                )
            )
        }
        return
    }
    Row(modifier = Modifier.height(44.dp), verticalAlignment = Alignment.CenterVertically) {
        Box(modifier = Modifier.width(112.dp), contentAlignment = Alignment.CenterStart) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Symbol is the only title aligned to the start, matching the left-aligned name
                // column beneath it.
                SortTitle(
                    stringResource(R.string.market_nameCode),
                    sortMap["Symbol"]!!,
                    TextAlign.Start,
                    onSortClick
                )
                Spacer(modifier = Modifier.width(14.dp))
                // The icon reflects the mini chart state: the mipmap variant while the chart is
                // visible, the drawable otherwise.
                val curRes =
                    if (showMiniChart.value) R.mipmap.market_k_line_s else R.drawable.market_k_line
                composeImage(res = curRes, modifier = Modifier
                    .size(17.dp, 16.dp)
                    .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                        // Ignore clicks within 200 ms of the previous one
                        val cur = System.currentTimeMillis()
                        if (cur - 200 < lastClickTime) {
                            return@clickable
                        }
                        showMiniChart.value = !showMiniChart.value
                        // The width follows the new toggle value: 120.dp with the chart and 80.dp
                        // without. Rows read the same state, so they resize together.
                        priceWidth.value =
                            if (showMiniChart.value) 120.dp else 80.dp
                        lastClickTime = cur
                    })
                // Keyed on Unit, so it runs once when the header enters composition. This brings
                // priceWidth in line with showMiniChart before any toggle click.
                LaunchedEffect(Unit) {
                    priceWidth.value =
                        if (showMiniChart.value) 120.dp else 80.dp
                }
            }
        }
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.horizontalScroll(rememberScrollState)
        ) {
            // The header boxes reuse priceWidth and itemWidth so each title sits over its column
            // in ShowItem.
            Box(
                modifier = Modifier.width(priceWidth.value),
                contentAlignment = Alignment.CenterEnd
            ) {
                SortTitle(stringResource(R.string.market_newestPrice), sortMap["Price"]!!, onSortClick = onSortClick)
            }
            Box(
                modifier = Modifier.width(itemWidth),
                contentAlignment = Alignment.CenterEnd
            ) {
                SortTitle(riseTitleString, sortMap["ChangePct"]!!, onSortClick = onSortClick)
            }
            Box(
                modifier = Modifier.width(itemWidth),
                contentAlignment = Alignment.CenterEnd
            ) {
                SortTitle(stringResource(R.string.quotation_high52), sortMap["high52"]!!, onSortClick = onSortClick)
            }
            Box(
                modifier = Modifier.width(itemWidth),
                contentAlignment = Alignment.CenterEnd
            ) {
                SortTitle(stringResource(R.string.quotation_low52), sortMap["low52"]!!, onSortClick = onSortClick)
            }
            Box(
                modifier = Modifier.width(itemWidth),
                contentAlignment = Alignment.CenterEnd
            ) {
                SortTitle(stringResource(R.string.quotation_turnover), sortMap["Turnover"]!!, onSortClick = onSortClick)
            }
            Box(
                modifier = Modifier.width(itemWidth),
                contentAlignment = Alignment.CenterEnd
            ) {
                SortTitle(stringResource(R.string.trade_transaction_vol), sortMap["VOL"]!!, onSortClick = onSortClick)
            }
            Box(
                modifier = Modifier.width(itemWidth),
                contentAlignment = Alignment.CenterEnd
            ) {
                SortTitle(stringResource(R.string.chart_change), sortMap["Change"]!!, onSortClick = onSortClick)
            }
            Box(
                modifier = Modifier.width(itemWidth),
                contentAlignment = Alignment.CenterEnd
            ) {
                SortTitle(stringResource(R.string.market_turnover_rate), sortMap["TurnoverRate"]!!, onSortClick = onSortClick)
            }
        }
    }
}
