/*
 * Defines the ranking categories for a market screen and the shared composables that draw their
 * tabs and rows. Each category supplies tab icons, colours, a header, a list row, sort state and
 * request tags. The base class draws a common row (rank badge, name, live price cell,
 * category-specific column) and a pill-shaped tab. The companion rebuilds categories from saved
 * type strings and lists the tabs for each exchange. Rows subscribe to realtime quotes through
 * SocketManage and share its realtimeHK and miniChart caches. They also poll 5-minute kline data
 * for mini charts. getRequestMap turns the current category and selected sub-label into request
 * parameters.
 */
package com.app.market.market.bean.rank

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.base.bean.FeaturedRankList
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.TradingSessionType
import com.app.base.interfaces.IShowName
import com.app.market.market.bean.FeaturedRankSort
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.defaultFontFamily
import com.app.ui.theme.numberFontFamily
import com.app.ui.theme.textStyleOf
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.composeImage
import com.app.ui.ui.watch.ExchangeNameItem
import com.app.ui.ui.watch.WeightedRow
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.app.base.bean.RealtimeHKBean
import com.app.base.bean.type.typeToExchange
import com.app.base.interfaces.ISubscribeCode
import com.app.base.utils.kt.formatPrice
import com.app.base.utils.kt.orDefault
import com.app.net.api.quote.ApiQuoteKlineM5
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.StockColor
import com.app.ui.ui.chart.MiniStockChart
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.watch.SortableHeader
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

/**
 * A category pairs a list of possible sub-labels with a state holding the chosen one.
 * getRequestMap reads the chosen sub-label's symbolTags under a key picked by the category's
 * subclass, and a null selection adds nothing beyond the category's own tags.
 */
sealed class FeaturedRankBean(
    open val subLabels: List<FeaturedRankBean>,
    open val currentLabels: MutableState<FeaturedRankBean?>
) : IShowName {
    /**
     * formTypeString compares against this value on freshly built default instances. For a match
     * to work, the value has to be the same however currentLabels is set.
     */
    abstract val typeString: String

    @Composable
    abstract override fun showString(): String

    @get:Composable
    abstract val bgColor: Color

    /**
     * Returns a drawable resource id. ShowTable passes its selection flag here, so a selected and
     * an unselected tab can show different images.
     */
    abstract fun getIcon(isSelection: Boolean): Int

    @Composable
    abstract fun getBgIconColor(selected: Boolean): Color

    /**
     * Sent as the "symbolTags" request entry. When this instance is a selected sub-label, it is
     * also sent as the value under its parent category's key in getRequestMap.
     */
    abstract fun symbolTags(): String

    /**
     * False for BuyBackRank, which is built with emptyList().
     */
    fun hasSubLabels(): Boolean {
        return subLabels.isNotEmpty()
    }

    /**
     * Draws the column header row for this category and reports the sort the user taps through
     * onSortClick.
     */
    @Composable
    abstract fun ShowTitle(
        isPortrait: Boolean,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onSortClick: (FeaturedRankSort) -> Unit,
    )

    /**
     * Draws one ranked row; subclasses normally delegate to BaseShowListItem with their own third
     * column.
     */
    @Composable
    abstract fun ShowListItem(
        isPortrait: Boolean,
        index: Int,
        rankList: FeaturedRankList,
        rememberScrollState: ScrollState,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit,
    )

    /**
     * The sort that a header tap picks arrives here; currentSort is what SortTitle reads to show
     * the arrow direction.
     */
    abstract fun onSortClick(sort: FeaturedRankSort)
    abstract val currentSort: FeaturedRankSort

    /**
     * A singleton whose title, row and sort hooks are all empty, so only its tab (via ShowTable)
     * draws anything. It does not appear in getFeaturedRankList and formTypeString never returns
     * it.
     */
    object BuyBackRank : FeaturedRankBean(emptyList(), mutableStateOf(null)) {
        override fun getIcon(isSelection: Boolean): Int {
            return if (isSelection) {
                R.mipmap.market_buy_back_s
            } else {
                R.mipmap.market_buy_back
            }
        }

        override fun symbolTags(): String {
            return "testno"
        }

        @Composable
        override fun getBgIconColor(selected: Boolean): Color {
            return Color.Transparent
        }

        @Composable
        override fun ShowTitle(
            isPortrait: Boolean,
            rememberScrollState: ScrollState,
            showMiniChart: MutableState<Boolean>,
            onSortClick: (FeaturedRankSort) -> Unit,
        ) {
        }

        @Composable
        override fun ShowListItem(
            isPortrait: Boolean,
            index: Int,
            rankList: FeaturedRankList,
            rememberScrollState: ScrollState,
            showMiniChart: MutableState<Boolean>,
            onClick: (FeaturedRankList) -> Unit,
        ) {
        }

        override fun onSortClick(sort: FeaturedRankSort) {
        }

        /**
         * The getter builds a new Symbol on every read, so nothing set on the returned object is
         * kept between reads.
         */
        override val currentSort: FeaturedRankSort.Symbol
            get() = FeaturedRankSort.Symbol()

        @Composable
        override fun showString(): String {
            return stringResource(R.string.market_BuybackRank)
        }

        /**
         * Read by ShowTable only when this tab is selected.
         */
        override val bgColor: Color
            @Composable
            get() {
                return colorResource(AppColor.current.buyBackTabBackground)
            }

        override val typeString: String
            get() = "BuyBackRank"
    }

    /**
     * Column weights for WeightedRow in Item's slot order: name, price, special column. They add
     * up to exactly 1.0 (0.373 + 0.37 + 0.257).
     */
    val weightList = listOf(0.373f, 0.37f, 0.257f)

    val itemWidth = 100.dp
    /**
     * Fixed height of every ranked row built by Item.
     */
    val itemHeight = 60.dp
    val priceWidth = mutableStateOf(120.dp)


    /**
     * Builds the shared three-column row; the three slot lambdas must stay in the same order as
     * weightList.
     */
    @Composable
    private fun Item(
        index: Int,
        data: FeaturedRankList,
        sessionType: TradingSessionType,
        market: String = "",
        special: @Composable BoxScope.(FeaturedRankList) -> Unit,
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit
    ) {
        // The whole row is the tap target and hands back the row's own FeaturedRankList.
        val modifier = Modifier
            .height(itemHeight)
            .click(200) {
                onClick(data)
            }
        WeightedRow(
            modifier = modifier,
            weightList,
            listOf<@Composable BoxScope.() -> Unit>(
                {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(Modifier.size(21.dp), contentAlignment = Alignment.Center) {
                            // index is zero-based. 0, 1 and 2 show the first three medal images,
                            // and any other index shows index + 1 as text, so index 3 renders "4".
                            when (index) {
                                0 -> {
                                    composeImage(R.mipmap.rank_1, modifier = Modifier.size(20.dp, 21.dp))
                                }

                                1 -> {
                                    composeImage(R.mipmap.rank_2, modifier = Modifier.size(20.dp, 21.dp))
                                }

                                2 -> {
                                    composeImage(R.mipmap.rank_3, modifier = Modifier.size(20.dp, 21.dp))
                                }

                                else -> {
                                    Text(
                                        text = (index + 1).toString(),
                                        style = numberFontFamily().textStyleOf()
                                    )
                                }
                            }
                        }
                        // Keeps a fixed gap after the 21dp badge box so names line up whether a
                        // medal or a number is shown.
                        Spacer(Modifier.width(12.dp))
                        ExchangeNameItem(data, showDelay = true)
                    }
                },
                {
                    // ShowPrice subscribes to live quotes for this row while it is composed and
                    // starts its mini chart loading.
                    ShowPrice(data, showMiniChart, sessionType)
                },
                {
                    // The third column is entirely up to the caller, which receives the same row
                    // data.
                    special(data)
                }
            )
        )
    }

    /**
     * Public entry point for subclass ShowListItem implementations. It only forwards to Item, and
     * the session type defaults to IntraDay.
     */
    @Composable
    fun BaseShowListItem(
        index: Int,
        data: FeaturedRankList,
        type: TradingSessionType = TradingSessionType.IntraDay,
        market: String = "",
        showMiniChart: MutableState<Boolean>,
        onClick: (FeaturedRankList) -> Unit,
        special: @Composable BoxScope.(FeaturedRankList) -> Unit,
    ) {
        Item(
            index, data, type, market, special, showMiniChart, onClick
        )
    }

    /**
     * Draws this category as a pill-shaped tab. Colours and icon depend on select, and a tap
     * passes this category back.
     */
    @Composable
    fun ShowTable(
        select: Boolean,
        onClick: (FeaturedRankBean) -> Unit
    ) {
        // A selected tab uses the category's own bgColor; an unselected one uses the shared tab
        // background and also gets a visible border, since the selected border is transparent.
        val bg =
            if (select) this@FeaturedRankBean.bgColor else colorResource(AppColor.current.tabBackground)
        val icon = getIcon(select)
        val bgIconColor = getBgIconColor(select)
        val borderColor =
            if (select) Color.Transparent else colorResource(AppColor.current.tabBorder)
        // click comes before clip, border and background, so the whole 36dp pill responds to taps.
        // clip comes before background, so the fill is rounded. A 100dp radius exceeds half the
        // height, which makes the ends fully round.
        val modifier = Modifier
            .click(200) {
                onClick(this@FeaturedRankBean)
            }
            .height(36.dp)
            .clip(RoundedCornerShape(100.dp))
            .border(
                0.5.dp,
                color = borderColor,
                shape = RoundedCornerShape(100.dp)
            )
            .background(bg)
            .padding(
                horizontal = 8.dp,
                vertical = 6.dp,
            )
        Row(
            modifier
        ) {
            // This shadows the outer modifier and makes a 24dp circle filled with getBgIconColor
            // behind the 16dp icon.
            val modifier = Modifier
                .size(24.dp)
                .clip(RoundedCornerShape(100.dp))
                .background(bgIconColor)
            Box(
                modifier,
                contentAlignment = Alignment.Center
            ) {
                // The icon tint switches between the selected and unselected theme colours using
                // the same select flag.
                composeImage(
                    icon,
                    modifier = Modifier.size(16.dp),
                    colorFilter = colorResource(
                        if (select) AppColor.current.tabIconSelected else AppColor.current.tabIcon
                    )
                )
            }
            Spacer(Modifier.width(6.dp))
            Text(text = showString(), style = defaultFontFamily().textStyleOf())
        }
    }

    // Two ranks are considered equal when they are of the same class
    override fun equals(other: Any?): Boolean {
        // The comparison goes through hashCode, so currentLabels and sort state play no part. A
        // list lookup therefore finds a category whichever sub-label is chosen.
        if (other == null) return false
        return hashCode() == other.hashCode()
    }

    override fun hashCode(): Int {
        // simpleName is null for anonymous classes, which then all hash to 0.
        return this::class.simpleName?.hashCode() ?: 0
    }

    companion object {
        // Unknown type strings fall back to the real-time rank
        fun formTypeString(typeString: String): FeaturedRankBean {
            // Each branch builds a fresh default instance only to read its typeString. A top-level
            // category string returns a default instance. A sub-label string returns its parent
            // with currentLabels preset, so Days().typeString yields RiseRank with Days selected,
            // and Warrants().typeString yields WarrantsRank with Warrants selected.
            return when (typeString) {
                RealTimeRank().typeString -> {
                    RealTimeRank()
                }

                HighYieldRank().typeString -> {
                    HighYieldRank()
                }

                MarketRank().typeString -> {
                    MarketRank()
                }

                RiseRank().typeString -> {
                    RiseRank()
                }

                TurnoverRank().typeString -> {
                    TurnoverRank()
                }

                TurnoverRateRank().typeString -> {
                    TurnoverRateRank()
                }

                MainBoard().typeString -> {
                    ALLStock(currentLabels = mutableStateOf(MainBoard()))
                }

                SecondBoard().typeString -> {
                    ALLStock(currentLabels = mutableStateOf(SecondBoard()))
                }

                PreTradingRank().typeString -> {
                    PreAfterTradingRank(currentLabels = mutableStateOf(PreTradingRank()))
                }

                AfterTradingRank().typeString -> {
                    PreAfterTradingRank(currentLabels = mutableStateOf(AfterTradingRank()))
                }

                Days().typeString -> {
                    RiseRank(currentLabels = mutableStateOf(Days()))
                }

                Min5().typeString -> {
                    RiseRank(currentLabels = mutableStateOf(Min5()))
                }

                Days5().typeString -> {
                    RiseRank(currentLabels = mutableStateOf(Days5()))
                }

                BreakUp250().typeString -> {
                    MABreakRank(currentLabels = mutableStateOf(BreakUp250()))
                }

                BreakUp90().typeString -> {
                    MABreakRank(currentLabels = mutableStateOf(BreakUp90()))
                }

                BreakUp50().typeString -> {
                    MABreakRank(currentLabels = mutableStateOf(BreakUp50()))
                }

                BreakUp20().typeString -> {
                    MABreakRank(currentLabels = mutableStateOf(BreakUp20()))
                }

                BreakFall250().typeString -> {
                    MABreakRank(currentLabels = mutableStateOf(BreakFall250()))
                }

                BreakFall90().typeString -> {
                    MABreakRank(currentLabels = mutableStateOf(BreakFall90()))
                }

                BreakFall50().typeString -> {
                    MABreakRank(currentLabels = mutableStateOf(BreakFall50()))
                }

                BreakFall20().typeString -> {
                    MABreakRank(currentLabels = mutableStateOf(BreakFall20()))
                }

                NewHigh().typeString -> {
                    HighLowTrackingRank(currentLabels = mutableStateOf(NewHigh()))
                }

                NewLow().typeString -> {
                    HighLowTrackingRank(currentLabels = mutableStateOf(NewLow()))
                }

                YearHigh().typeString -> {
                    HighLowTrackingRank(currentLabels = mutableStateOf(YearHigh()))
                }

                YearLow().typeString -> {
                    HighLowTrackingRank(currentLabels = mutableStateOf(YearLow()))
                }

                MonthlyHigh().typeString -> {
                    HighLowTrackingRank(currentLabels = mutableStateOf(MonthlyHigh()))
                }

                MonthlyLow().typeString -> {
                    HighLowTrackingRank(currentLabels = mutableStateOf(MonthlyLow()))
                }

                Warrants().typeString -> {
                    WarrantsRank(currentLabels = mutableStateOf(Warrants()))
                }

                CBBC().typeString -> {
                    WarrantsRank(currentLabels = mutableStateOf(CBBC()))
                }

                else -> {
                    RealTimeRank()
                }
            }
        }

        /**
         * Builds the tab list for an exchange. HK gets nine categories and a tenth, WarrantsRank,
         * when isLandingPage is false. US gets nine, including PreAfterTradingRank but not
         * ALLStock or WarrantsRank. VA and USOption get only RealTimeRank. Returning a
         * SnapshotStateList lets Compose observe later changes to the list.
         */
        fun getFeaturedRankList(
            exchange: Exchange,
            isLandingPage: Boolean,
        ): SnapshotStateList<FeaturedRankBean> {
            return when (exchange) {
                is Exchange.HK -> {
                    mutableStateListOf<FeaturedRankBean>(
                        RealTimeRank(),
                        RiseRank(),
                        TurnoverRank(),
                        TurnoverRateRank(),
                        HighYieldRank(),
                        MarketRank(),
                        HighLowTrackingRank(),
                        MABreakRank(),
                        ALLStock()
                    ).apply {
                        // Appended after construction, so warrants is always the last HK tab.
                        if (isLandingPage.not()) {
                            add(WarrantsRank())
                        }
                    }
                }

                is Exchange.US -> {
                    mutableStateListOf<FeaturedRankBean>(
                        RealTimeRank(),
                        RiseRank(),
                        PreAfterTradingRank(),
                        TurnoverRank(),
                        TurnoverRateRank(),
                        HighYieldRank(),
                        MarketRank(),
                        HighLowTrackingRank(),
                        MABreakRank(),
                    )
                }

                is Exchange.VA, Exchange.USOption -> {
                    mutableStateListOf<FeaturedRankBean>(
                        RealTimeRank()
                    )
                }
            }
        }
    }
}


/**
 * Keeps one row's 5-minute mini-chart series in SocketManage.miniChart. The first effect wipes the
 * whole cache when clearMap reports more than one entry and sets reload. The second effect fetches
 * this code's series, refetches every minute, and restarts when the code or reload changes.
 */
@Composable
private fun LoadKlineM5(code: ISubscribeCode, type: TradingSessionType) {
    val reload = remember { mutableStateOf(false) }
    LaunchedEffect(Unit) {
        // Each row runs its own collector. buffer(1) lets the flow keep producing while the
        // collector is busy, and distinctUntilChanged drops a value equal to the previous one, so
        // repeated identical maps do not clear the cache again.
        SocketManage.clearMap.filter {
            it.size > 1
        }.buffer(1).distinctUntilChanged().collect {
            SocketManage.miniChart.clear()
            // 标记更新
            reload.value = true
        }
    }

    // 代码变化或清空后重新加载, 之后每 60 秒刷新一次
    LaunchedEffect(code.subscribeCode, reload.value) {
        if (!isActive) {
            return@LaunchedEffect
        }
        // Each fetch waits half a second first, which also applies after a restart caused by a
        // code change or reload.
        delay(500)
        var result = ApiQuoteKlineM5.fetchKlines(
            listOf(code), type
        )
        while (true) {
            // On a failed Result nothing is written and the previously cached series stays. If the
            // response has no list for this code, an empty list is stored, and ShowMiniStockChart
            // then draws no line.
            result.getOrNull()?.let {
                SocketManage.miniChart.put(
                    code.subscribeCode, (it[code.subscribeCode] as? List<*>)?.map {
                        (it as Number).toFloat()
                    } ?: emptyList<Float>()
                )
            }

            // After a minute the loop checks isActive, then fetches again. Cancelling the effect,
            // for example when the row leaves composition or its keys change, ends the loop.
            delay(60000)
            if (!isActive) {
                break
            }
            delay(500)
            result = ApiQuoteKlineM5.fetchKlines(
                listOf(code), type
            )
        }
    }
}

/**
 * Draws nothing at all unless the toggle is on and a code is given. When shown, it always reserves
 * a 43x28dp box, even with no data yet, so the price column does not shift when the series
 * arrives.
 */
@Composable
private fun ShowMiniStockChart(code: ISubscribeCode?, color: Color, showMiniChart: MutableState<Boolean>) {
    if (showMiniChart.value && code != null) {
        val data = (SocketManage.miniChart[code.subscribeCode] ?: emptyList())
        Box(Modifier.size(43.dp, 28.dp), contentAlignment = Alignment.TopStart) {
            if(data.isNotEmpty()){
                MiniStockChart(
                    data, lineColor = color
                )
            }
        }
    }
}


@Composable
fun ShowPrice(
    data: FeaturedRankList, showMiniChart: MutableState<Boolean>, type: TradingSessionType = TradingSessionType.IntraDay
) {
    // Keyed on data, so the subscription is made when the row appears and removed when it leaves
    // or its data changes. Subscribe and unsubscribe build the same Realtime request from the same
    // symbol id.
    DisposableEffect(data) {
        SocketManage.subscribe(SubscribeType.Realtime(data, listOf(data.iSymbolId)))
        onDispose {
            SocketManage.unsubscribe(SubscribeType.Realtime(data, listOf(data.iSymbolId)))
        }
    }
    // Falls back to RealtimeHKBean.empty(data), so ShowPriceItem always gets a non-null quote
    // here; ShowPriceLandingPage passes null instead.
    val value = SocketManage.realtimeHK[data.subscribeCode] ?: RealtimeHKBean.empty(data)
    LoadKlineM5(data, type)
    ShowPriceItem(value, data, type, showMiniChart)
}

@Composable
private fun ShowPriceItem(
    value: RealtimeHKBean?, data: FeaturedRankList, type: TradingSessionType, showMiniChart: MutableState<Boolean>
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // Picks the change value for this session. Pre-market and after-hours use the live chp
        // only when the quote reports that session, and the snapshot data.change otherwise. In any
        // other session, HK rows always prefer the live value; other exchanges prefer it only
        // while isTrading is true. orDefault falls back to data.change when the live value is
        // missing.
        val change = when (type) {
            is TradingSessionType.TradingBefore -> {
                value?.let {
                    if (it.isBeforeTrading()) it.chp else data.change
                } ?: data.change
            }

            is TradingSessionType.TradingAfter -> {
                value?.let {
                    if (it.isAfterTrading()) it.chp else data.change
                } ?: data.change
            }

            else -> {
                if (data.exchangeBean == Exchange.HK || value?.isTrading == true) {
                    value?.chp.orDefault(data.change)
                } else data.change
            }
        }
        // The same change value colours both the mini-chart line and the price text, so the two
        // always agree in sign colour.
        ShowMiniStockChart(data, StockColor.colorForValue(change), showMiniChart)
        Spacer(Modifier.size(12.dp))
        Column(Modifier.weight(1f), horizontalAlignment = Alignment.End) {
            Box(modifier = Modifier.heightIn(min = 22.dp), contentAlignment = Alignment.CenterEnd) {
                // The price follows the same session rules as change. Pre and after sessions show
                // the live currentPrice as is. The regular session formats originCurrentPrice for
                // the row's exchange. Every fallback formats the snapshot nominal for the exchange
                // derived from data.exchange.
                AutoSizeText(
                    when (type) {
                        is TradingSessionType.TradingBefore -> {
                            value?.let {
                                if (it.isBeforeTrading()) it.currentPrice else data.nominal.formatPrice(
                                    data.exchange.typeToExchange()
                                )
                            } ?: data.nominal.formatPrice(exchange = data.exchange.typeToExchange())
                        }

                        is TradingSessionType.TradingAfter -> {
                            value?.let {
                                if (it.isAfterTrading()) it.currentPrice else data.nominal.formatPrice(exchange = data.exchange.typeToExchange())
                            } ?: data.nominal.formatPrice(exchange = data.exchange.typeToExchange())
                        }

                        else -> {
                            if (data.exchangeBean == Exchange.HK || value?.isTrading == true) {
                                value?.originCurrentPrice?.formatPrice(
                                    data.exchange.typeToExchange()
                                ).orDefault(
                                    data.nominal.formatPrice(exchange = data.exchange.typeToExchange())
                                )
                            } else data.nominal.formatPrice(exchange = data.exchange.typeToExchange())
                        }
                    },
                    maxFontSize = 16.sp,
                    maxLines = 1,
                    style = TextStyle(
                        color = StockColor.colorForValue(
                            change
                        ),
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        textAlign = TextAlign.End,
                        lineHeight = 22.sp
                    )
                )
            }

        }
    }
}


/**
 * Passes no live quote and subscribes to nothing, so price and change always come from the
 * snapshot data. The mini chart still loads and refreshes through LoadKlineM5.
 */
@Composable
fun ShowPriceLandingPage(
    data: FeaturedRankList, showMiniChart: MutableState<Boolean>, type: TradingSessionType = TradingSessionType.IntraDay
) {
    LoadKlineM5(data, type)
    ShowPriceItem(null, data, type, showMiniChart)
}

/**
 * remember is keyed on both the callback and the sort, so the click lambda keeps its identity
 * across recompositions until either one changes. The arrow direction comes from
 * featuredRankSort.sort.
 */
@Composable
fun SortTitle(
    text: String, featuredRankSort: FeaturedRankSort, textAlign: TextAlign = TextAlign.End, onSortClick: (FeaturedRankSort) -> Unit
) {
    SortableHeader(
        text = text, textAlign = textAlign, up = featuredRankSort.sort, onClick = remember(onSortClick, featuredRankSort) { { onSortClick(featuredRankSort) } })
}


/**
 * Applies the same session rules as ShowPriceItem's change value. It only reads
 * SocketManage.realtimeHK and does not subscribe itself. The session is matched by equality with
 * TradingBefore and TradingAfter, not by type.
 */
@Composable
fun getChange(data: FeaturedRankList, type: TradingSessionType = TradingSessionType.IntraDay): String {
    val value = SocketManage.realtimeHK[data.subscribeCode]
    return when (type) {
        TradingSessionType.TradingBefore -> {
            // 盘前
            value?.let {
                if (it.isBeforeTrading()) it.chp else data.change
            } ?: data.change
        }

        TradingSessionType.TradingAfter -> {
            // 盘后
            value?.let {
                if (it.isAfterTrading()) it.chp else data.change
            } ?: data.change
        }

        else -> {
            if (data.exchangeBean == Exchange.HK || value?.isTrading == true ) value?.chp.orDefault(data.change)
            else data.change
        }
    }
}

/**
 * Mirrors getChange but returns the percentage: the live ch in place of chp, and
 * data.changePercent in place of data.change.
 */
@Composable
fun getChangePercent(data: FeaturedRankList, type: TradingSessionType = TradingSessionType.IntraDay): String {
    val value = SocketManage.realtimeHK[data.subscribeCode]
    return when (type) {
        TradingSessionType.TradingBefore -> {
            // 盘前
            value?.let {
                if (it.isBeforeTrading()) it.ch else data.changePercent
            } ?: data.changePercent
        }

        TradingSessionType.TradingAfter -> {
            // 盘后
            value?.let {
                if (it.isAfterTrading()) it.ch else data.changePercent
            } ?: data.changePercent
        }

        else -> {
            if (data.exchangeBean == Exchange.HK || value?.isTrading == true ) value?.ch.orDefault(data.changePercent)
            else data.changePercent
        }
    }
}

/**
 * Always includes this category's own symbolTags. A selected sub-label then adds one more entry
 * under a key chosen by category. For example, RiseRank with Days selected gives "symbolTags" plus
 * "timePeriod" set to Days' tags. WarrantsRank instead nests a map with "businessType" under
 * "warrantCBBCRequest". A null selection or any other category leaves only "symbolTags".
 */
fun FeaturedRankBean.getRequestMap(
): HashMap<String, Any> {
    val map = hashMapOf<String, Any>(
        "symbolTags" to symbolTags(),
    )
    when (this) {
        is ALLStock -> {
            currentLabels.value?.apply {
                map["symbolType"] = symbolTags()
            }
        }

        is PreAfterTradingRank -> {
            currentLabels.value?.apply {
                map["usTradingSessionType"] = symbolTags()
            }
        }


        is RiseRank -> {
            currentLabels.value?.apply {
                map["timePeriod"] = symbolTags()
            }
        }


        is HighLowTrackingRank -> {
            currentLabels.value?.apply {
                map["priceExtremeStatus"] = symbolTags()
            }
        }

        is MABreakRank -> {
            currentLabels.value?.apply {
                map["movingAverageBreakthrough"] = symbolTags()
            }
        }

        is WarrantsRank -> {
            currentLabels.value?.apply {
                map["warrantCBBCRequest"] = mutableMapOf(
                    "businessType" to symbolTags()
                )
            }
        }

        else -> {}
    }
    return map
}

/**
 * The JvmName is needed because this extension and the top-level
 * getChangePercent(FeaturedRankList, TradingSessionType) would otherwise compile to the same JVM
 * signature in this file's class.
 */
@Composable
@JvmName("changePercentOf")
fun FeaturedRankList.getChangePercent(type: TradingSessionType = TradingSessionType.IntraDay): String =
    getChangePercent(this, type)
