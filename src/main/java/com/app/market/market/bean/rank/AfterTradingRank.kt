/*
 * Renders the after-hours entry of a featured ranking list and holds its column sort state. The
 * entry supplies a fixed label, a "POST" tag, transparent colors and a header plus rows, in either
 * a sortable table view or a compact weighted view. sortMap keeps one sort object per column, and
 * currentSortState points at the active one, which starts on change percent descending.
 * onSortClick clears the old column's direction before switching, and the header writes priceWidth
 * when the mini chart is toggled. Both the header and each row lay out the price cell at
 * priceWidth, and each scrolls horizontally with the ScrollState its caller passes.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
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
import com.app.base.utils.kt.abbreviateNumber
import com.app.base.utils.kt.formatPercent
import com.app.base.utils.kt.formatChangeValue
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.prependSign
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.StockColor
import com.app.ui.bean.ListSort
import com.app.ui.theme.baseTextStyle
import com.app.ui.theme.themed
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.watch.ExchangeNameItem
import com.app.ui.ui.watch.WeightedRow

/**
 * Keys in sortMap are looked up again with !! in ShowTitle, so renaming or removing a key throws
 * there. Only ChangePct is built with an explicit DESC state, and currentSortState is initialised
 * from that entry, so a new instance reports ChangePct descending as its current sort.
 */
class AfterTradingRank : FeaturedRankBean(emptyList(), mutableStateOf(null)) {
    //排序
    val sortMap = mutableStateMapOf<String, FeaturedRankSort>(
        "Symbol" to FeaturedRankSort.Symbol(),
        "Price" to FeaturedRankSort.Price(),
        "ChangePct" to FeaturedRankSort.ChangePct(mutableStateOf(ListSort.DESC)),
        "VOL" to FeaturedRankSort.VOL(),
        "Change" to FeaturedRankSort.Change(),
        "Turnover" to FeaturedRankSort.Turnover(),
    )

    //当前显示的排序
    val currentSortState = mutableStateOf(sortMap["ChangePct"]!!)

    /**
     * Constant identifier for this rank type, independent of the loaded data.
     */
    override val typeString: String get() {
        return "AfterTradingRank"
    }

    @Composable
    override fun showString() = stringResource(R.string.chart_after_trading)

    override fun getIcon(isSelection: Boolean): Int = 0

    /**
     * Background and icon background are transparent whatever the selection state, and getIcon
     * returns 0 for both states as well.
     */
    @get:Composable
    override val bgColor: Color get() {
        return Color.Transparent
    }

    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color {
        return Color.Transparent
    }

    override fun symbolTags() = "POST"

    /**
     * Reads the state value, so composables that use currentSort recompose when onSortClick swaps
     * the active column.
     */
    override val currentSort: FeaturedRankSort get() = currentSortState.value

    /**
     * Compares with ==, so clicking the active column returns before anything changes and its
     * direction is left as it is here. For any other column, the old column's direction is cleared
     * first, so at most one header shows a direction. For example, with ChangePct at DESC,
     * clicking Price sets ChangePct to NONE and makes Price current, and Price's own direction is
     * not touched here.
     */
    override fun onSortClick(sort: FeaturedRankSort) {
        if (sort == currentSortState.value) return
        // This must run before the reassignment below, because afterwards currentSortState.value
        // is the new column and it would be reset instead.
        currentSortState.value.sort.value = ListSort.NONE
        currentSortState.value = sort
    }

    @Composable
    override fun ShowTitle(
        isTableView: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {
        if (isTableView) {
            Row(Modifier.height(44.dp), verticalAlignment = Alignment.CenterVertically) {
                // This fixed 112dp name column matches the 112dp name box in ShowListItem, which
                // keeps header titles above their cells.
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
                        Spacer(Modifier.width(14.dp))
                        // Tapping the chart icon flips showMiniChart and resizes the price column
                        // in the same step: shown gives 120dp and hidden gives 80dp. Rows lay out
                        // their price box with the same priceWidth, so header and rows widen
                        // together.
                        composeImage(
                            if (showMiniChart.value) R.mipmap.market_k_line_s
                            else R.drawable.market_k_line,
                            modifier = Modifier
                                .size(17.dp, 16.dp)
                                .click(200) {
                                    showMiniChart.value = !showMiniChart.value
                                    priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                                }
                        )
                        //根据是否显示K线初始化价格列宽度
                        LaunchedEffect(Unit) {
                            // Runs once when this header enters composition. It brings priceWidth
                            // in line with a showMiniChart value the caller may already hold; for
                            // example, true gives 120dp. Without it, priceWidth would keep
                            // whatever value it had before until the icon is tapped.
                            priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                        }
                    }
                }
                // Uses the caller's ScrollState. When the same state is also passed to
                // ShowListItem, these titles scroll in step with the row cells.
                Row(Modifier.horizontalScroll(rememberScrollState)) {
                    // The column order is Price, ChangePct, VOL, Change, Turnover, matching the
                    // cell order in ShowListItem's table branch. Reordering one without the other
                    // misaligns titles and values.
                    Box(
                        modifier = Modifier.width(priceWidth.value),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        SortTitle(
                            stringResource(R.string.market_AfterTradingPrice),
                            sortMap["Price"]!!,
                            onSortClick = onSortClick
                        )
                    }

                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        SortTitle(
                            stringResource(R.string.market_AfterTradingChangePct),
                            sortMap["ChangePct"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        SortTitle(
                            stringResource(R.string.market_AfterTradingVol),
                            sortMap["VOL"]!!,
                            onSortClick = onSortClick
                        )
                    }
                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        SortTitle(
                            text = stringResource(R.string.market_AfterTradingChange),
                            featuredRankSort = sortMap["Change"]!!,
                            onSortClick = onSortClick
                        )
                    }

                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        SortTitle(
                            stringResource(R.string.market_AfterTradingTurnover),
                            sortMap["Turnover"]!!,
                            onSortClick = onSortClick
                        )
                    }
                }
            }

        } else {
            // Compact header with three plain titles in the proportions of weightList. They have
            // no sort handler, so sorting is offered only in table view.
            Row(verticalAlignment = Alignment.CenterVertically) {
                //自定义比例的Row
                WeightedRow(
                    modifier = Modifier.height(40.dp),
                    weightList,
                    listOf<@Composable BoxScope.() -> Unit>({
                        Text(
                            text = stringResource(id = R.string.market_nameCode),
                            style = baseTextStyle(),
                        )
                    }, {
                        Text(
                            text = stringResource(id = R.string.market_AfterTradingPrice), //"盘后价"
                            style = baseTextStyle(),
                        )
                    }, {
                        Text(
                            text = stringResource(id = R.string.market_AfterTradingChangePct), //"盘后涨跌幅"
                            style = baseTextStyle(),
                        )
                    })
                )
            }
        }
    }

    @Composable
    override fun ShowListItem(
        isTableView: Boolean,
        index: Int,
        data: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        if (isTableView) {
            // The whole row is one click target that hands its FeaturedRankList item to onClick.
            Row(
                modifier = Modifier
                    .height(itemHeight)
                    .click(200) {
                    onClick.invoke(data)
                }
            ) {
                Box(
                    modifier = Modifier.width(112.dp),
                    contentAlignment = Alignment.CenterStart
                ) {
                    ExchangeNameItem(
                        data,
                        Modifier,
                        true, false, false
                    )
                }
                Row(
                    modifier = Modifier.horizontalScroll(rememberScrollState),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(
                        modifier = Modifier.width(priceWidth.value),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // The price cell receives the shared showMiniChart state and the
                        // after-trading session, so its content follows the same toggle as the
                        // header icon.
                        ShowPriceLandingPage(
                            data,
                            showMiniChart,
                            TradingSessionType.TradingAfter
                        )
                    }

                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // A null changePercent falls back to orDefault. The color is taken from
                        // the raw changePercent, not from the formatted text.
                        AutoSizeText(
                            text = data.changePercent?.formatPercent().orDefault(),
                            fontSize = 16.sp,
                            maxLines = 1,
                            style = baseTextStyle().copy(color = StockColor.colorForValue(data.changePercent))
                        )
                    }

                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // Volume is abbreviated with scale 2, and a null volume falls back to
                        // orDefault.
                        Text(
                            text = data.volume?.abbreviateNumber(scale = 2).orDefault(),
                            style = baseTextStyle().themed()
                        )
                    }

                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // prependSign is applied after orDefault, so the fallback text for a null
                        // change also passes through it. Formatting uses the item's exchangeBean
                        // and nominal, and the color comes from the raw change value.
                        Text(
                            text = data.change?.formatChangeValue(data.exchangeBean, nominal = data.nominal)
                                .orDefault().prependSign(),
                            style = baseTextStyle().themed().copy(color = StockColor.colorForValue(data.change)),
                        )
                    }

                    Box(
                        modifier = Modifier.width(itemWidth),
                        contentAlignment = Alignment.CenterEnd
                    ) {
                        // Turnover is formatted the same way as volume: abbreviated with scale 2,
                        // with orDefault for null.
                        Text(
                            text = data.turnover?.abbreviateNumber(scale = 2).orDefault(),
                            style = baseTextStyle().themed()
                        )
                    }

                }

            }
        } else {
            // The compact row delegates to BaseShowListItem with the after-trading session and
            // data.change. The lambda supplies the change-percent cell, which here uses the themed
            // style only, whereas the table view colors that cell by value.
            BaseShowListItem(
                index,
                data,
                TradingSessionType.TradingAfter,
                data.change,
                showMiniChart,
                onClick,
                { item ->
                    Text(
                        text = item.changePercent?.formatPercent().orDefault(),
                        style = baseTextStyle().themed()
                    )
                }
            )
        }
    }

}
