/*
 * Builds the watchlist screen: a tab row and a horizontal pager over four group types, with one
 * quote row per security and the helpers that choose which price and change text each row shows.
 * ShowStockRealTimeListNew subscribes a row's security over the socket and reads its live
 * IRealTime bean from SocketManage. It can flash the row when the price moves, then lays out three
 * weighted cells: name, mini chart with price, and change badge. The chart cell and the badge cell
 * each build a MarketStateBean from SocketManage.marketBean and pass it to priceText, changeText
 * and tradingChangeValue, which pick either the StockBean's stored values or the live bean's
 * values by trading status. A single WatchVM.GroupTypeRepo.riseDrop state, toggled by tapping any
 * badge, switches every row between value and percentage at once.
 */
package com.app.watch

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.app.base.R
import com.app.ui.theme.appFontFamily
import com.app.ui.theme.appTextStyle
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.bean.ChainSnapshotBean
import com.app.base.bean.GroupType
import com.app.base.bean.MarketStateBean
import com.app.base.bean.RealtimeHKBean
import com.app.base.bean.toExchange
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.RealTimeState
import com.app.base.bean.type.SymbolType
import com.app.base.interfaces.IRealTime
import com.app.base.utils.kt.formatChangeValue
import com.app.base.utils.kt.getAppString
import com.app.base.utils.kt.orDefault
import com.app.base.utils.kt.parseBigDecimal
import com.app.chart.compose.IndexUI
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.AppSetting
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.bodyFamily
import com.app.ui.theme.bodyStyle
import com.app.ui.theme.bubbleBackground
import com.app.ui.theme.colorResource
import com.app.ui.theme.titleFamily
import com.app.ui.theme.titleStyle
import com.app.ui.ui.chart.MiniStockChart
import com.app.ui.ui.components.TabButton
import com.app.ui.ui.compose.autoSizeText.AutoSizeText
import com.app.ui.ui.compose.bottomHigh
import com.app.ui.ui.compose.debounceClick
import com.app.ui.ui.compose.horizontalPadding
import com.app.ui.ui.watch.ExchangeNameItem
import com.app.ui.ui.watch.WeightedRow
import com.app.watch.bean.StockBean
import com.app.watch.vm.WatchVM
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import java.math.BigDecimal

/**
 * Holds the empty-watchlist placeholder used as a lazy list item.
 */
object OptionalUIKt {
    //region 缺省UI处理
    /**
     * 渲染无自选
     */
    @Composable
    fun renderNoStockItem(item: LazyItemScope) {
        // A fixed 198dp height keeps the placeholder the same size in the list; the image and
        // message are centered both ways.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(198.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_no_stock),
                contentDescription = null
            )
            Spacer(modifier = Modifier.size(10.dp))
            Text(
                text = stringResource(id = R.string.common_no_stock_data),
                style = appTextStyle(appFontFamily()).copy(fontSize = 22.sp)
            )
        }
    }
}

/**
 * One fraction per WeightedRow cell (name, chart with price, change badge); 0.373 + 0.370 + 0.257
 * = 1.000, so the three cells split the full row width.
 */
internal val weightOptional = listOf(0.373f, 0.370f, 0.257f)

/**
 * 港美股 K线行
 */
@Composable
private fun showStockKlineRow(time: IRealTime, bean: StockBean) {
    // The kline list may be null or empty; the chart is drawn only when it has at least one point.
    val kltList = bean.klineList
    // A fresh market-state snapshot is built on every composition from the socket entry for this
    // exchange type, with null fields turned into empty strings and the current time stamped in.
    // It is null when no entry exists, which sends the text helpers into their live-quote
    // branches.
    val value = SocketManage.marketBean[time.exchange.type]?.let { MarketStateBean(it.exchange.orEmpty(), it.market.orEmpty(), it.tradingSecStatus.orEmpty(), System.currentTimeMillis()) }
    // Keyed on symBol, this is computed once per security and is true only for the US exchange
    // type while the before/after-hours setting is on.
    val isUsTrdAll = remember(bean.symBol) {
        bean.exchangeType == Exchange.US.type && AppSetting.usBeforeAfter.value
    }
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The fixed 43x28dp box reserves the chart's space even with no kline data, so the price
        // column stays aligned across rows.
        Box(
            modifier = Modifier
                .size(43.dp, 28.dp),
            contentAlignment = Alignment.TopStart
        ) {
            if (!kltList.isNullOrEmpty()) {
                // The line color comes from the same tradingChangeValue result that colors the
                // change badge, so the chart and the badge are colored from one number.
                MiniStockChart(
                    prices = kltList.map { value ->
                        value.toFloat()
                    },
                    lineColor = StockColor.colorForDecimal(
                        tradingChangeValue(
                            time,
                            bean,
                            value
                        )
                    )
                )
            }
        }
        Spacer(modifier = Modifier.size(12.dp))
        Column(
            modifier = Modifier
                .weight(1f),
            horizontalAlignment = Alignment.End
        ) {
            Box(
                modifier = Modifier.height(24.dp),
                contentAlignment = Alignment.CenterEnd
            ) {
                // The price comes from priceText and never wraps; step-based auto sizing, capped
                // at 16sp, fits long prices into the 24dp box on one line.
                BasicText(
                    priceText(
                        time,
                        bean,
                        value
                    ),
                    style = titleStyle(titleFamily).copy(
                        color = colorResource(AppColor.current.textPrimary),
                        fontSize = 8.sp,
                        textAlign = TextAlign.End
                    ),
                    softWrap = false,
                    autoSize = TextAutoSize.StepBased(maxFontSize = 16.sp)
                )
            }
            // The second line appears only when all four checks pass: before/after-hours is
            // enabled for this US security, a market snapshot exists, it asks for a status
            // display, and the security is not an index.
            if (isUsTrdAll && value != null && value.isShowStatus && bean.symbolType != SymbolType.INDEX.type) {
                Spacer(modifier = Modifier.size(4.dp))
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(18.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // For statuses "1", "3" and "9", the main line shows the StockBean's stored
                    // price while this line shows the live bean's price, so both values are
                    // visible together.
                    BasicText(
                        statusPriceText(
                            time,
                            bean,
                            value
                        ),
                        modifier = Modifier,
                        style = bodyStyle(bodyFamily).copy(
                            fontSize = 6.sp,
                            textAlign = TextAlign.End
                        ),
                        softWrap = false,
                        autoSize = TextAutoSize.StepBased(maxFontSize = 12.sp)
                    )
                }
            }
        }
    }
}

/**
 * The change badge cell, with an optional extended-hours line; it uses the same snapshot and flag
 * logic as showStockKlineRow.
 */
@Composable
fun ShowPricePercentage(bean: IRealTime, stockBean: StockBean) {
    val value = SocketManage.marketBean[bean.exchange.type]?.let { MarketStateBean(it.exchange.orEmpty(), it.market.orEmpty(), it.tradingSecStatus.orEmpty(), System.currentTimeMillis()) }
    val isUsTrdAll = remember(stockBean.symBol) {
        stockBean.exchangeType == Exchange.US.type && AppSetting.usBeforeAfter.value
    }
    Column(
        modifier = Modifier
            .padding(start = 12.dp)
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The badge color comes from tradingChangeValue. Tapping toggles the shared riseDrop
        // state, which flips every row's badge between value and percentage. The pointerInput key
        // restarts the gesture handler when the row gets a different subscribeCode.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(24.dp)
                .background(
                    StockColor.colorForDecimal(
                        tradingChangeValue(
                            bean,
                            stockBean,
                            value
                        )
                    ),
                    RoundedCornerShape(4.dp)
                )
                .pointerInput(stockBean.subscribeCode) {
                    detectTapGestures {
                        WatchVM.GroupTypeRepo.toggleRiseDrop()
                    }
                }
                .padding(horizontal = 4.dp),
            contentAlignment = Alignment.Center
        ) {
            // riseDrop true passes showValue = true, so changeText returns the change value; false
            // returns the percentage form.
            AutoSizeText(
                changeText(
                    bean,
                    stockBean,
                    value,
                    WatchVM.GroupTypeRepo.riseDrop.value
                ),
                fontSize = 14.sp,
                fontWeight = FontWeight(400),
                style = TextStyle(
                    color = Color(0xFFFFFFFF),
                    fontSize = 14.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                )
            )
        }
        // The same four-part guard as the chart cell's second line.
        if (isUsTrdAll && value != null && value.isShowStatus && stockBean.symbolType != SymbolType.INDEX.type) {
            Spacer(modifier = Modifier.size(4.dp))
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(18.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The status line shows the live bean's rise/drop for statuses "1", "3" and "9",
                // and an empty string for any other status.
                BasicText(
                    statusRiseDropText(
                        bean,
                        stockBean,
                        value,
                        WatchVM.GroupTypeRepo.riseDrop.value
                    ),
                    style = bodyStyle(bodyFamily).copy(
                        fontSize = 6.sp,
                        textAlign = TextAlign.End
                    ),
                    softWrap = false,
                    autoSize = TextAutoSize.StepBased(maxFontSize = 12.sp)
                )
                // The weighted spacer pushes the status label to the right end of the row.
                Spacer(modifier = Modifier.weight(1f))
                // value is known to be non-null here because the guard above checked it; the label
                // text comes from the status string resource the snapshot reports.
                Text(
                    stringResource(value.obtainShowStatusInt()),
                    modifier = Modifier,
                    style = TextStyle(
                        color = colorResource(AppColor.current.accentRes),
                        fontSize = 10.sp,
                        fontWeight = FontWeight(400)
                    )
                )
            }
        }
    }
}

/**
 * One watchlist row. Options subscribe to option snapshots by symBol and are read from
 * optionChainSnapshots. Every other security subscribes to realtime quotes by iSymbolId and is
 * read from realtimeHK by subscribeCode.
 */
@Composable
fun ShowStockRealTimeListNew(
    modifier: Modifier = Modifier,
    stockBean: StockBean,
    paddingHorizontal: Dp = horizontalPadding,
    showStatus: Boolean = true,
    onClick: (StockBean) -> Unit
) {
    // Keyed on the security's identifiers, this subscribes when the row enters composition or gets
    // a different security, and releases the previous one on dispose or change.
    DisposableEffect(stockBean.symBol, stockBean.iSymbolId) {
        // The subscription chosen here has to match the map the row reads below, or the row never
        // sees its own updates.
        if (stockBean.isOption) {
            SocketManage.subscribe(
                SubscribeType.USOptionSnapshot(
                    stockBean,
                    listOf(stockBean.symBol)
                )
            )
        } else {
            SocketManage.subscribe(
                SubscribeType.Realtime(
                    stockBean,
                    listOf(
                        stockBean.iSymbolId
                    )
                )
            )
        }
        // Runs when the row leaves composition or either key changes, and hands the current bean
        // to onDisposeShowStockRealTimeList.
        onDispose {
            onDisposeShowStockRealTimeList(
                stockBean
            )
        }
    }
    // If no quote has arrived yet, a freshly constructed empty bean stands in, so the code below
    // always has a non-null IRealTime.
    val timeBean: IRealTime = if (stockBean.isOption) {
        SocketManage.optionChainSnapshots[stockBean.symBol] ?: ChainSnapshotBean()
    } else {
        SocketManage.realtimeHK[stockBean.subscribeCode] ?: RealtimeHKBean()
    }
    // lastTimeBean holds the previous quote the flash compares against and stays null until the
    // first price. lastColor holds the signed price difference, and flashAlpha, from 0 to 1,
    // drives the row's highlight.
    val lastTimeBean = remember { mutableStateOf<IRealTime?>(null) }
    val lastColor = remember { mutableStateOf(BigDecimal.ZERO) }
    val flashAlpha = remember { Animatable(0f) }
    // The flash runs only with price flicker enabled and a non-empty price. Because && binds
    // tighter than ||, the trading check applies only to US; HK and US options flash at any time.
    if (AppSetting.priceFlicker.value) {
        if (!timeBean.originCurrentPrice.isNullOrEmpty() &&
            (
                timeBean.exchange == Exchange.HK ||
                    timeBean.exchange == Exchange.USOption ||
                    timeBean.exchange == Exchange.US && timeBean.isTrading
                )
        ) {
            // Keyed on the price string, so each new price cancels any running flash and starts
            // over. For example, going from 10.00 to 10.05 gives a difference of 0.05: the
            // highlight snaps on, holds about 517ms, then fades over 1000ms. The very first price
            // only records a baseline.
            LaunchedEffect(timeBean.originCurrentPrice) {
                val last = lastTimeBean.value
                if (last == null) {
                    lastTimeBean.value = timeBean
                    return@LaunchedEffect
                }
                val lastPrice = last.originCurrentPrice.parseBigDecimal()
                val curPrice = timeBean.originCurrentPrice.parseBigDecimal()
                val dValue = curPrice.subtract(lastPrice)
                // An unchanged price only moves the baseline forward and does not flash.
                if (dValue.abs() == BigDecimal.ZERO) {
                    lastTimeBean.value = timeBean
                    return@LaunchedEffect
                }
                lastColor.value = dValue
                flashAlpha.snapTo(1f)
                // The baseline is updated after about one 60 Hz frame. If a newer price cancels
                // the effect after this point, the new run compares against this quote rather than
                // the older one.
                delay(17L)
                lastTimeBean.value = timeBean
                delay(500)
                flashAlpha.animateTo(
                    targetValue = 0f,
                    animationSpec = tween(durationMillis = 1000)
                )
                lastTimeBean.value = timeBean
            }
        }
    }
    Box(
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // The gradient runs from transparent on the left to the change color on the right, at 0.2
        // × flashAlpha opacity: 20% at full flash and invisible once the fade ends.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    Brush.horizontalGradient(
                        colors = listOf(
                            Color.Transparent,
                            StockColor.colorForDecimal(
                                lastColor.value
                            ).copy(
                                alpha = 0.2f * flashAlpha.value
                            )
                        )
                    )
                )
                .padding(
                    horizontal = paddingHorizontal
                ),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // Each row is at least 64dp tall, and its three cells are sized by weightOptional.
            WeightedRow(
                modifier = Modifier
                    .heightIn(min = 64.dp),
                weight = weightOptional,
                content = listOf(
                    {
                        ExchangeNameItem(
                            bean = stockBean,
                            showDark = stockBean.isGrey
                        )
                    },
                    {
                        showStockKlineRow(timeBean, stockBean)
                    },
                    {
                        ShowPricePercentage(timeBean, stockBean)
                    }
                )
            )
        }
    }
}

/**
 * With showValue, this returns the live change value, formatted with a sign for indices. Otherwise
 * it returns the bean's riseDrop string unchanged.
 */
private fun riseDropText(realtimeHKBean: IRealTime, stockBean: StockBean, showValue: Boolean): String {
    if (showValue) {
        if (stockBean.symbolType == SymbolType.INDEX.type) {
            return realtimeHKBean.riseDropValueStr.formatChangeValue(withSign = true)
        }
        return realtimeHKBean.riseDropValueStr
    }
    return realtimeHKBean.riseDrop
}

/**
 * Returns the decimal used to color the chart line and the badge. With a snapshot, statuses "1",
 * "3" and "9" use the StockBean's stored originCurrentPrice, "2" uses the live riseDropValue, and
 * any other status gives ZERO. Without a snapshot, a US option with no live data falls back to the
 * stored price; every other case uses the live riseDropValue.
 */
fun tradingChangeValue(
    realtimeHKBean: IRealTime,
    stockBean: StockBean,
    marketStateBean: MarketStateBean?
): BigDecimal {
    if (marketStateBean != null) {
        return when (marketStateBean.tradingSecStatus) {
            "1" -> stockBean.originCurrentPrice
            "2" -> realtimeHKBean.riseDropValue
            "3" -> stockBean.originCurrentPrice
            "9" -> stockBean.originCurrentPrice
            else -> BigDecimal.ZERO
        }
    }
    if (stockBean.exchange == Exchange.USOption.type) {
        if (realtimeHKBean.isNullData) {
            return stockBean.originCurrentPrice
        }
        return realtimeHKBean.riseDropValue
    }
    return realtimeHKBean.riseDropValue
}

/**
 * Returns the badge text. Wait-listing is checked first, so it wins over any market state. Without
 * a snapshot, a US option with no live data shows the stored change or its two-place percentage;
 * other cases go through riseDropText. With a snapshot, statuses "1", "3" and "9" use the stored
 * change, "2" uses live data, and any other status gives an empty string.
 */
fun changeText(
    realtimeHKBean: IRealTime,
    stockBean: StockBean,
    marketStateBean: MarketStateBean?,
    showValue: Boolean
): String {
    val waitListing = RealTimeState.WAIT_LISTING
    if (realtimeHKBean.obtainState() == waitListing) {
        return getAppString(waitListing.desIntRes)
    }
    if (marketStateBean == null) {
        if (stockBean.exchange == Exchange.USOption.type) {
            if (realtimeHKBean.isNullData) {
                if (showValue) {
                    return stockBean.currentChange
                }
                return stockBean.getCurrentChangeP(2)
            }
            return riseDropText(realtimeHKBean, stockBean, showValue)
        }
        return riseDropText(realtimeHKBean, stockBean, showValue)
    }
    return when (marketStateBean.tradingSecStatus) {
        "1", "3", "9" -> {
            if (showValue) {
                if (stockBean.symbolType == SymbolType.INDEX.type) {
                    stockBean.currentChange.formatChangeValue(withSign = true)
                } else {
                    stockBean.currentChange
                }
            } else {
                stockBean.getCurrentChangeP(2)
            }
        }
        "2" -> riseDropText(realtimeHKBean, stockBean, showValue)
        else -> ""
    }
}

/**
 * Picks the price source the same way tradingChangeValue does, using the live bean only for status
 * "2" or, without a snapshot, when it has data; any unlisted status yields an empty string.
 */
fun priceText(
    realtimeHKBean: IRealTime,
    stockBean: StockBean,
    marketStateBean: MarketStateBean?
): String {
    val price = if (marketStateBean != null) {
        when (marketStateBean.tradingSecStatus) {
            "1" -> stockBean.currentPrice
            "2" -> realtimeHKBean.currentPrice
            "3" -> stockBean.currentPrice
            "9" -> stockBean.currentPrice
            else -> ""
        }
    } else if (stockBean.exchange == Exchange.USOption.type) {
        if (realtimeHKBean.isNullData) {
            stockBean.currentPrice
        } else {
            realtimeHKBean.currentPrice
        }
    } else if (realtimeHKBean.isNullData) {
        stockBean.currentPrice
    } else {
        realtimeHKBean.currentPrice
    }
    // Indices return here with sign formatting, so the wait-listing check below never applies to
    // them.
    if (stockBean.symbolType == SymbolType.INDEX.type) {
        return price.formatChangeValue(true)
    }
    // compareTo ignores scale, so "0", "0.00" and "0.000" all count as zero; a wait-listing
    // security with such a price shows the default placeholder instead of a zero.
    if (realtimeHKBean.obtainState() == RealTimeState.WAIT_LISTING &&
        price.parseBigDecimal().compareTo(BigDecimal.ZERO) == 0
    ) {
        return "".orDefault()
    }
    return price
}

/**
 * The extended-hours line's change text: the live value or riseDrop string for statuses "1", "3"
 * and "9", and an empty string for any other status.
 */
fun statusRiseDropText(
    realtimeHKBean: IRealTime,
    stockBean: StockBean,
    marketStateBean: MarketStateBean,
    showValue: Boolean
): String {
    return when (marketStateBean.tradingSecStatus) {
        "1", "3", "9" -> {
            if (showValue) {
                realtimeHKBean.riseDropValueStr
            } else {
                realtimeHKBean.riseDrop
            }
        }
        else -> ""
    }
}

/**
 * The extended-hours line's price: the live bean's price for statuses "1", "3" and "9", and an
 * empty string for any other status.
 */
fun statusPriceText(
    realtimeHKBean: IRealTime,
    stockBean: StockBean,
    marketStateBean: MarketStateBean
): String {
    return when (marketStateBean.tradingSecStatus) {
        "1", "3", "9" -> realtimeHKBean.currentPrice
        else -> ""
    }
}

/**
 * 带箭头的气泡，expand 为 true 时箭头在上方，否则在下方
 */
@Composable
internal fun drawExpandToggle(expand: Boolean = true, content: @Composable RowScope.() -> Unit) {
    // The arrow is a 20dp square in the bubble color, rotated so its 4dp-rounded top-start corner
    // becomes the tip: 45° points it up, 225° points it down. IntrinsicSize.Min height lets
    // content children use fillMaxHeight to match the tallest child.
    Box(contentAlignment = Alignment.TopCenter) {
        if (expand) {
            // The square is drawn first; the Row, offset 8dp down, is drawn on top of its lower
            // half, leaving only the upper triangle visible above the bubble.
            Box(
                modifier = Modifier
                    .rotate(45f)
                    .background(
                        colorResource(AppColor.current.bubbleBackground()),
                        RoundedCornerShape(topStart = 4.dp)
                    )
                    .size(20.dp)
            )
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .background(
                        colorResource(AppColor.current.bubbleBackground()),
                        RoundedCornerShape(8.dp)
                    )
                    .height(IntrinsicSize.Min)
            ) {
                content()
            }
        } else {
            Row(
                modifier = Modifier
                    .background(
                        colorResource(AppColor.current.bubbleBackground()),
                        RoundedCornerShape(8.dp)
                    )
                    .height(IntrinsicSize.Min)
            ) {
                content()
            }
            // Drawn after the Row at a fixed 25dp from the top, so it overlaps the bubble's bottom
            // edge and points downward.
            Box(
                modifier = Modifier
                    .padding(top = 25.dp)
                    .rotate(225f)
                    .background(
                        colorResource(AppColor.current.bubbleBackground()),
                        RoundedCornerShape(topStart = 4.dp)
                    )
                    .size(20.dp)
            )
        }
    }
}

@Composable
internal fun drawTextButton(text: String, onClick: () -> Unit) {
    // debounceClick comes before padding, so the whole padded 20x10dp area responds to taps.
    val style = TextStyle(
        color = colorResource(AppColor.current.actionTextRes),
        fontSize = 14.sp,
        fontWeight = FontWeight(400),
        textAlign = TextAlign.Center
    )
    Text(
        text,
        modifier = Modifier
            .debounceClick {
                onClick.invoke()
            }
            .padding(horizontal = 20.dp, vertical = 10.dp),
        textAlign = TextAlign.Center,
        style = style
    )
}

@Composable
internal fun addEditRow(canEdit: Boolean = true, addClick: () -> Unit = {}, editClick: () -> Unit = {}) {
    // The Add pill is always shown; the Edit pill, 24dp to its right, appears only when canEdit is
    // true. RoundedCornerShape(100) is a percentage, so both pills have fully rounded ends.
    Row(
        modifier = Modifier
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.Top
    ) {
        Row(
            modifier = Modifier
                .height(36.dp)
                .background(colorResource(AppColor.current.tintRes), RoundedCornerShape(100))
                .debounceClick {
                    addClick.invoke()
                }
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.ic_optional_add),
                contentDescription = "image description",
                contentScale = ContentScale.None
            )
            Text(
                stringResource(R.string.app_optional_add),
                modifier = Modifier.padding(start = 2.dp),
                style = TextStyle(
                    color = colorResource(AppColor.current.primaryTextRes),
                    fontSize = 12.sp,
                    fontWeight = FontWeight(400),
                    lineHeight = 18.sp
                )
            )
        }
        if (canEdit) {
            Row(
                modifier = Modifier
                    .padding(start = 24.dp)
                    .height(36.dp)
                    .background(colorResource(AppColor.current.tintRes), RoundedCornerShape(100))
                    .debounceClick {
                        editClick.invoke()
                    }
                    .padding(horizontal = 12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_optional_edit),
                    contentDescription = "image description",
                    contentScale = ContentScale.None
                )
                Text(
                    stringResource(R.string.app_optional_edit),
                    modifier = Modifier.padding(start = 2.dp),
                    style = TextStyle(
                        color = colorResource(AppColor.current.primaryTextRes),
                        fontSize = 12.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 18.sp
                    )
                )
            }
        }
    }
}

/**
 * 自选界面
 */
@Composable
fun OptionalUI(navController: Nav3Controller) {
    // Runs once when the screen enters composition, resetting the group type and refreshing. The
    // disposable effect starts periodic kline loading and stops it through onDisposeOptionalUI
    // when the screen leaves.
    val viewModel = viewModel<WatchVM>()
    LaunchedEffect(Unit) {
        viewModel.resetGroupType()
        viewModel.refresh()
    }
    DisposableEffect(Unit) {
        viewModel.startPeriodicKline()
        onDispose {
            viewModel.onDisposeOptionalUI()
        }
    }
    val sortType = viewModel.priceSort
    val sortType2 = viewModel.changePSort
    // The tab order is fixed, and a page index is a position in this list, so the pager, the tabs
    // and IndexUI all depend on this one ordering.
    val stockGroupList = remember {
        arrayListOf(
            GroupType.ALL,
            GroupType.HK,
            GroupType.US,
            GroupType.USOption
        )
    }
    val list = viewModel.groupType.collectAsStateWithLifecycle()
    // Nothing is drawn until the view model has published a group type.
    list.value?.let { groupType ->
        val pagerState = rememberPagerState(
            initialPage = stockGroupList.indexOf(
                groupType
            )
        ) {
            stockGroupList.size
        }
        // Moves the pager when the group changes, for example after a tab tap. After a swipe the
        // page already matches, so the check skips the animation and the swipe and tab paths do
        // not feed back into each other.
        LaunchedEffect(list.value) {
            val currentP = stockGroupList.indexOf(list.value)
            if (currentP != pagerState.currentPage) {
                pagerState.animateScrollToPage(currentP)
            }
        }
        LaunchedEffect(pagerState) {
            // The first emission is false, so the page's group is also set once when collection starts.
            // distinctUntilChanged keeps repeated idle values from calling it again.
            snapshotFlow { pagerState.isScrollInProgress }.distinctUntilChanged().collect { isScrolling ->
                // 滚动结束，页面已稳定
                if (!isScrolling) {
                    viewModel.setGroupType(stockGroupList[pagerState.currentPage])
                    WatchVM.GroupTypeRepo.updateAggregateQuoteTarget(stockGroupList[pagerState.settledPage])
                }
            }
        }

        /**
         * 标签行
         */
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .height(44.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Row(
                modifier = Modifier.weight(1f).fillMaxHeight(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Tapping a tab only sets the group type; the effect above then scrolls the pager,
                // and when the scroll settles the group is set again for that same page.
                stockGroupList.forEach { type ->
                    TabButton(
                        text = type.showString(),
                        selected = list.value == type
                    ) {
                        viewModel.setGroupType(type)
                    }
                }
            }
        }


        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Pages are keyed by group name, so each page keeps its identity in the pager.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.weight(1f),
                key = {
                    stockGroupList[it].name
                }
            ) {
                // Each page gets the shared list, view model, pager state and sort state, and
                // renders with the pager scope and its page index.
                OptionalUIPageContent(
                    stockGroupList,
                    viewModel,
                    pagerState,
                    navController,
                    sortType,
                    sortType2,
                    list
                ).renderPage(this, it)
            }
            // The index strip follows currentPage, which during a swipe can change before the
            // scroll settles and the group type is updated.
            IndexUI(stockGroupList[pagerState.currentPage].toExchange())
            Spacer(modifier = Modifier.height(bottomHigh))
        }
    }
}
