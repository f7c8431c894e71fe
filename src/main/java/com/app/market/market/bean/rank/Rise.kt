/*
 * Provides the shared base for the period-specific rise rankings, together with the two private
 * composables that draw their header and their rows. Rise keeps one sort descriptor per column,
 * keyed by column name. It also keeps a state holding the active descriptor, which starts at the
 * change-percent entry that fits the concrete subtype: Days, Min5 or Days5, with the plain entry
 * for any other. ShowListItem and ShowTitle forward to the private ShowItem and ShowTitle, passing
 * the bean's own sizes and sort map. Each of those draws either a full, horizontally scrolling
 * multi-column layout or a compact three-cell one, depending on the selection flag. The header's
 * chart toggle writes the showMiniChart and priceWidth states, and the rows read priceWidth for
 * their price cell.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.ScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.graphics.Color
import com.app.base.bean.FeaturedRankList
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.bean.ListSort
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.app.base.R
import com.app.base.utils.kt.abbreviateNumber
import com.app.base.utils.kt.formatChangeValue
import com.app.base.utils.kt.nullToPlaceholder
import com.app.base.utils.kt.percentFromString
import com.app.base.utils.kt.prependSign
import com.app.ui.StockColor
import com.app.ui.theme.NumericStyle
import com.app.ui.theme.TitleStyle
import com.app.ui.theme.contentTextStyle
import com.app.ui.theme.titleTextStyle
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.watch.ExchangeNameItem
import com.app.ui.ui.watch.WeightedRow

/**
 * @描述：上涨、五日、五分排行榜
 */
abstract class Rise : FeaturedRankBean(emptyList(), mutableStateOf(null)) {
    /**
     * Each column key gets its own descriptor instance. The three change-percent keys get separate
     * DESC states, so setting a direction on one period's column leaves the others alone. The
     * active-sort state holds one of these same instances, which lets onSortClick compare against
     * it and reset it.
     */
    val sortMap: SnapshotStateMap<String, FeaturedRankSort> = mutableStateMapOf(
        "Symbol" to FeaturedRankSort.Symbol(),
        "Price" to FeaturedRankSort.Price(),
        "ChangePct" to FeaturedRankSort.ChangePct(mutableStateOf(ListSort.DESC)),
        "ChangePct5min" to FeaturedRankSort.ChangePct(mutableStateOf(ListSort.DESC)),
        "ChangePct5day" to FeaturedRankSort.ChangePct(mutableStateOf(ListSort.DESC)),
        "VOL" to FeaturedRankSort.VOL(),
        "Change" to FeaturedRankSort.Change(),
        "Turnover" to FeaturedRankSort.Turnover(),
        "TurnoverRate" to FeaturedRankSort.TurnoverRate(),
        "TTM" to FeaturedRankSort.TTM(),
        "MarketCap" to FeaturedRankSort.MarketCap()
    )

    // 按周期选择默认的涨跌幅排序
    val currentSortState = when (this) {
        is Days -> mutableStateOf(sortMap["ChangePct"]!!)
        is Min5 -> mutableStateOf(sortMap["ChangePct5min"]!!)
        is Days5 -> mutableStateOf(sortMap["ChangePct5day"]!!)
        else -> mutableStateOf(sortMap["ChangePct"]!!)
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
        // This bean is passed twice. As a FeaturedRankBean it supplies widths and the compact
        // layout; as a Rise it lets ShowItem check the concrete period. isSelection picks the full
        // layout.
        ShowItem(
            isSelection, data, this, rememberScrollState, this,
            showMiniChart, index, itemHeight, onClick
        )
    }

    @Composable
    override fun ShowTitle(
        isSelection: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit
    ) {
        // This call resolves to the private top-level ShowTitle below, because only that overload
        // takes these nine arguments. priceWidth goes in as the state itself so the header can
        // resize the price column.
        ShowTitle(
            isSelection, weightList, rememberScrollState, itemWidth, this,
            showMiniChart, priceWidth, sortMap, onSortClick
        )
    }

    /**
     * Gives the header text for the period's change-percent column, in both the full and the
     * compact header.
     */
    @Composable
    abstract fun getRiseTitleString(): String

    @Composable
    abstract override fun showString(): String

    /**
     * Rise entries draw no background of their own, so both background colors are transparent.
     */
    @get:Composable
    override val bgColor: Color get() {
        return Color.Transparent
    }

    @Composable
    override fun getBgIconColor(isSelection: Boolean): Color {
        return Color.Transparent
    }

    override fun getIcon(isSelection: Boolean): Int {
        // 0 stands for no icon resource.
        return 0
    }

    override fun onSortClick(sort: FeaturedRankSort) {
        // Switching columns first sets the previous descriptor's direction to NONE, then makes the
        // tapped one active. Tapping the column that is already active changes nothing here.
        // Example: ChangePct is active at DESC and Price is tapped; ChangePct becomes NONE, and
        // Price becomes active with whatever its own state already holds.
        if (sort != currentSortState.value) {
            currentSortState.value.sort.value = ListSort.NONE
            currentSortState.value = sort
        }
    }

    /**
     * This always mirrors currentSortState, so it changes only through onSortClick or a direct
     * write to that state.
     */
    override val currentSort: FeaturedRankSort
        get() = currentSortState.value
}


/**
 * Draws one ranking row. In full mode it lays out a fixed name cell followed by eight scrolling
 * value cells, in the same order as the full header. Otherwise it defers to the bean's compact
 * BaseShowListItem and supplies only the change-percent cell.
 */
@Composable
private fun ShowItem(
    showFull: Boolean,
    data: FeaturedRankList,
    featuredRankBean: FeaturedRankBean,
    rememberScrollState: ScrollState,
    rise: Rise,
    showMiniChart: MutableState<Boolean>,
    index: Int,
    rowHeight: Dp,
    onClick: (FeaturedRankList) -> Unit
) {
    if (showFull) {
        // The click uses a fresh interaction source with no indication, so there is no ripple.
        // lastClickTime is shared with the header's chart toggle, so a tap is dropped within 200
        // ms of either one. Example: a toggle at t=1000 and a row tap at t=1150 give 1150-200=950,
        // which is below 1000, so the tap is ignored.
        Row(
            Modifier.height(rowHeight).clickable(
                interactionSource = MutableInteractionSource(),
                indication = null,
                onClick = {
                    val currentTimeMillis = System.currentTimeMillis()
                    // ignore clicks that follow the previous one within 200 ms
                    if (currentTimeMillis - 200 >= lastClickTime) {
                        onClick.invoke(data)
                        // This is updated only for an accepted click, so rapid taps are measured
                        // from the last one that went through.
                        lastClickTime = currentTimeMillis
                    }
                }), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start
        ) {
            // The 112 dp width matches the header's name cell, so names line up and stay outside
            // the horizontal scroll.
            Box(
                Modifier.width(112.dp), contentAlignment = Alignment.CenterStart
            ) {
                ExchangeNameItem(data)
            }
            // Scrolls with the ScrollState passed in. When the caller gives the header the same
            // state, titles and values move together.
            Row(
                Modifier.horizontalScroll(rememberScrollState),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The width comes from the priceWidth state, which the header sets to 80 or 120
                // dp, so toggling the mini chart resizes this cell in every row.
                Box(
                    Modifier.width(featuredRankBean.priceWidth.value), contentAlignment = Alignment.CenterEnd
                ) {
                    ShowPriceLandingPage(data, showMiniChart)
                }

                Box(
                    Modifier.width(featuredRankBean.itemWidth), contentAlignment = Alignment.CenterEnd
                ) {
                    // Auto-sizing text starts at 16 sp on a single line, so a long percentage
                    // shrinks instead of wrapping. The color comes from StockColor for the raw
                    // value, and null shows the placeholder.
                    AutoSizeText(
                        text = data.changePercent?.percentFromString()
                            .nullToPlaceholder(),
                        fontSize = 16.sp,
                        maxLines = 1,
                        style = contentTextStyle.copy(color = StockColor.colorForValue(data.changePercent))
                    )
                }

                Box(
                    Modifier.width(featuredRankBean.itemWidth), contentAlignment = Alignment.CenterEnd
                ) {
                    // Volume is abbreviated with scale 2; null shows the placeholder.
                    Text(
                        text = data.volume?.abbreviateNumber(scale = 2).nullToPlaceholder(),
                        style = NumericStyle(contentTextStyle)
                    )
                }

                Box(
                    Modifier.width(featuredRankBean.itemWidth), contentAlignment = Alignment.CenterEnd
                ) {
                    // Formatting uses the row's exchange and nominal value. prependSign runs after
                    // the placeholder substitution, so the placeholder passes through it as well.
                    Text(
                        text = data.change?.formatChangeValue(data.exchangeBean, nominal = data.nominal).nullToPlaceholder()
                            .prependSign(),
                        style = NumericStyle(contentTextStyle).copy(color = StockColor.colorForValue(data.change))
                    )
                }
                Box(
                    Modifier.width(featuredRankBean.itemWidth), contentAlignment = Alignment.CenterEnd
                ) {
                    // Turnover is abbreviated with scale 2, like volume and market cap.
                    Text(
                        text = data.turnover?.abbreviateNumber(scale = 2).nullToPlaceholder(),
                        style = NumericStyle(contentTextStyle)
                    )
                }
                Box(
                    Modifier.width(featuredRankBean.itemWidth), contentAlignment = Alignment.CenterEnd
                ) {
                    // The rate is shown as a percentage without a sign.
                    Text(
                        text = data.turnoverRate?.percentFromString(showSign = false)
                            .nullToPlaceholder(),
                        style = NumericStyle(contentTextStyle)
                    )
                }
                Box(
                    Modifier.width(featuredRankBean.itemWidth), contentAlignment = Alignment.CenterEnd
                ) {
                    // This TTM column reads lastDpsRatiottm and is formatted like the turnover
                    // rate.
                    Text(
                        text = data.lastDpsRatiottm?.percentFromString(showSign = false)
                            .nullToPlaceholder(),
                        style = NumericStyle(contentTextStyle)
                    )
                }
                Box(
                    Modifier.width(featuredRankBean.itemWidth), contentAlignment = Alignment.CenterEnd
                ) {
                    // Market cap reads the marketCaptial field, the last cell, which matches the
                    // header's MarketCap title.
                    Text(
                        text = data.marketCaptial?.abbreviateNumber(scale = 2).nullToPlaceholder(),
                        style = NumericStyle(contentTextStyle)
                    )
                }
            }
        }
    } else {
        // In compact mode the Days period reads item.getChangePercent(), while other periods read
        // the changePercent field. The full layout above reads the field for every period.
        featuredRankBean.BaseShowListItem(index, data, onClick = onClick, showMiniChart = showMiniChart) { item ->
            val changePercent = if (rise is Days) item.getChangePercent() else item.changePercent
            AutoSizeText(
                text = changePercent?.percentFromString().nullToPlaceholder(),
                fontSize = 16.sp,
                maxLines = 1,
                style = contentTextStyle.copy(color = StockColor.colorForValue(changePercent)),
            )
        }
    }
}

/**
 * Draws the header. Full mode gives a 44 dp row with the name cell, the mini-chart toggle and
 * eight sortable titles aligned with ShowItem's cells. Compact mode gives a 40 dp weighted row of
 * name, price and the period's change title.
 */
@Composable
private fun ShowTitle(
    showFull: Boolean,
    weightList: List<Float>,
    rememberScrollState: ScrollState,
    itemWidth: Dp,
    rise: Rise,
    showMiniChart: MutableState<Boolean>,
    priceWidth: MutableState<Dp>,
    sortMap: SnapshotStateMap<String, FeaturedRankSort>,
    onSortClick: (FeaturedRankSort) -> Unit
) {
    if (showFull) {
        Row(
            Modifier.height(44.dp), verticalAlignment = Alignment.CenterVertically
        ) {
            Box(Modifier.width(112.dp), contentAlignment = Alignment.CenterStart) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Only the name title is start-aligned, and it sorts by the Symbol entry; the
                    // other titles keep SortTitle's default alignment.
                    SortTitle(stringResource(R.string.market_nameCode), sortMap["Symbol"]!!, TextAlign.Start, onSortClick)
                    Spacer(modifier = Modifier.width(14.dp))
                    // The icon switches between a mipmap and a drawable, depending on whether the
                    // mini chart is shown.
                    composeImage(if (showMiniChart.value) R.mipmap.market_k_line_s else R.drawable.market_k_line,
                        modifier = Modifier
                            .size(17.dp, 16.dp)
                            .clickable(
                                interactionSource = MutableInteractionSource(),
                                indication = null
                            ) {
                                val currentTimeMillis = System.currentTimeMillis()
                                // ignore clicks that follow the previous one within 200 ms
                                if (currentTimeMillis - 200 >= lastClickTime) {
                                    showMiniChart.value = !showMiniChart.value
                                    // The flag and the width are flipped in the same accepted
                                    // click, so they stay paired: shown gives 120 dp, hidden gives
                                    // 80 dp.
                                    priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                                    lastClickTime = currentTimeMillis
                                }
                            })
                    // Runs once when the header enters composition and sets the width from the
                    // flag's current value, so a flag that is already true yields 120 dp. The Unit
                    // key never restarts it, so later changes rely on the click handler.
                    LaunchedEffect(Unit) {
                        priceWidth.value = if (showMiniChart.value) 120.dp else 80.dp
                    }
                }
            }
            // Must share the rows' ScrollState so each title stays above its values.
            Row(Modifier.horizontalScroll(rememberScrollState), verticalAlignment = Alignment.CenterVertically) {
                Box(
                    Modifier.width(priceWidth.value), contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(stringResource(R.string.market_newestPrice), sortMap["Price"]!!, onSortClick = onSortClick)
                }
                Box(
                    Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd
                ) {
                    // the change column sorts by the key that matches the rise period
                    val sort = when (rise) {
                        is Days -> sortMap["ChangePct"]!!
                        is Min5 -> sortMap["ChangePct5min"]!!
                        is Days5 -> sortMap["ChangePct5day"]!!
                        else -> sortMap["ChangePct"]!!
                    }
                    // Each period supplies this column's label. The descriptor is the same
                    // instance that currentSortState starts with for that period.
                    SortTitle(rise.getRiseTitleString(), sort, onSortClick = onSortClick)
                }

                Box(
                    Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(stringResource(R.string.trade_transaction_vol), sortMap["VOL"]!!, onSortClick = onSortClick)
                }
                Box(
                    Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(stringResource(R.string.chart_change), sortMap["Change"]!!, onSortClick = onSortClick)
                }
                Box(
                    Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(stringResource(R.string.quotation_turnover), sortMap["Turnover"]!!, onSortClick = onSortClick)
                }
                Box(
                    Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(stringResource(R.string.market_turnover_rate), sortMap["TurnoverRate"]!!, onSortClick = onSortClick)
                }
                Box(
                    Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(stringResource(R.string.market_highDividendTTM), sortMap["TTM"]!!, onSortClick = onSortClick)
                }
                Box(
                    Modifier.width(itemWidth), contentAlignment = Alignment.CenterEnd
                ) {
                    SortTitle(stringResource(R.string.market_marketCap), sortMap["MarketCap"]!!, onSortClick = onSortClick)
                }
            }
        }
    } else {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weightList sizes the three compact cells. These titles are plain text with no sort
            // handling.
            WeightedRow(
                Modifier.height(40.dp), weightList, listOf<@Composable BoxScope.() -> Unit>({
                    Text(stringResource(R.string.index_name), style = TitleStyle(titleTextStyle))
                }, {
                    Text(stringResource(R.string.market_newestPrice), style = TitleStyle(titleTextStyle))
                }, {
                    Text(rise.getRiseTitleString(), style = TitleStyle(titleTextStyle))
                }))
        }
    }
}
