/*
 * Hosts a native KLineChartView inside Compose and drives it from the composable's parameters. It
 * also draws a title row above the chart and per-indicator titles over it. KLineChart keeps the
 * view reference, the latest title rectangles and entry, an order helper and an isNull flag in
 * remembered state. Separate LaunchedEffect blocks push each parameter change into the view or its
 * KLineAdapter and then request a redraw. Incoming IKLine lists pass through setKLineDataList and
 * toKLineEntities to become KLineEntry objects. initIndicatorConfig runs from the view factory and
 * installs indicator settings in ChartSettings, and two mappers turn trade responses into
 * KLineOrderEntity values parsed in Hong Kong time.
 */
package com.app.chart.compose

import android.content.Context
import android.graphics.Rect
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.app.base.R.string
import com.app.base.bean.TimePeriod
import com.app.base.bean.showEx
import com.app.base.bean.showOrder
import com.app.base.bean.toKChartTimeQuantum
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.TradingSessionType
import com.app.base.interfaces.IKLine
import com.app.base.utils.kt.formatPrice as formatPriceByExchangeType
import com.app.base.utils.kt.formatSignedValue
import com.app.chart.model.ChartAdjustMethod
import com.app.chart.model.ChiefChartType
import com.app.chart.model.ChiefIndicator
import com.app.chart.model.isOverlay as isMainIndicator
import com.app.chart.model.toLabel as toDisplayText
import com.app.chart.model.PriceInfoWindowLocation
import kline.KLineSelectorItem
import com.app.chart.set.KChartIndicatorConfig
import com.app.chart.util.BigValueFormatter
import com.app.chart.util.KChartValueFormatter
import com.app.chart.util.toDisplayName as toKChartName
import com.app.chart.util.toChartTypeCode as toKChartStyle
import com.app.net.api.trade.response.TradeFilledHistoryResponse
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.captionTextStyle
import com.app.ui.theme.labelTextStyle
import com.app.ui.theme.themeColor
import com.app.ui.ui.compose.edgeDivider
import com.github.jalvitra.klinechart.entity.KLineOrderEntity
import com.github.jalvitra.klinechart.utils.ColorConfig
import com.github.jalvitra.klinechart.utils.v_2
import chart.data.ChartSettings
import chart.data.KLineAdapter
import chart.data.KLineChartView
import chart.data.KLineEntry
import chartindicator.IndicatorConfig
import chartindicator.IndicatorLine
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * K 线图 Compose 包装器。
 *
 * 通过 [AndroidView] 嵌入原生 K 线 View，外层 Column 显示主图指标标题、VWAP 与复权方式，
 * 并在图表上叠加副图指标标题。
 */
@Composable
fun KLineChart(
    modifier: Modifier = Modifier,
    subs: List<ChiefIndicator> = listOf(),
    priceDecimalPlaces: Int = 3,
    onSelect: ((Int, KLineSelectorItem?, PriceInfoWindowLocation?) -> Unit)? = null,
    onChartDoubleClick: () -> Unit = {},
    indicators: List<ChiefIndicator> = listOf<ChiefIndicator>(),
    onLoadMore: () -> Unit = {},
    klineData: List<IKLine> = emptyList(),
    chartType: ChiefChartType = ChiefChartType.Candles,
    timePeriod: TimePeriod,
    mainIndicator: ChiefIndicator? = null,
    adjustMethod: ChartAdjustMethod = ChartAdjustMethod.Forward,
    symbol: String = "",
    preClose: BigDecimal? = null,
    exchange: Exchange,
    showPrice: Boolean = true,
    showVolume: Boolean = true,
    showTimeLine: Boolean = true,
    tradingSession: TradingSessionType = TradingSessionType.IntraDay,
    dayTimeSize: Int = 331,
    buySellPoints: List<KLineOrderEntity> = listOf<KLineOrderEntity>(),
    showSelector: Boolean = true,
    showBuySellPoint: Boolean = true,
    hasMore: Boolean = true,
    mainHeight: Dp = 228.dp,
    type: String? = null,
    isIndex: Boolean = false,
    isGreyMkt: Boolean = false,
) {
    // The density converts the title rectangles reported by the view, which are treated as pixels,
    // into dp for Compose padding and heights.
    val density = LocalDensity.current
    // US and USOption both map to New York and HK maps to Hong Kong; any other exchange type falls
    // back to Shanghai. The same ID is given to the adapter, the order helper and the data
    // conversion.
    val timeZoneID = when (exchange.type) {
        Exchange.US.type -> "America/New_York"
        Exchange.HK.type -> "Asia/Hong_Kong"
        Exchange.USOption.type -> "America/New_York"
        else -> "Asia/Shanghai"
    }

    // KLineChartView 引用
    var kLineChartView by remember { mutableStateOf<KLineChartView?>(null) }
    // 指标标题区域及对应数据
    var indicatorTitleRectMap by remember { mutableStateOf<Map<String, Rect>?>(null) }
    // This entry is written together with indicatorTitleRectMap by the TitleUpdateListener set in
    // the factory. It stays null until the view reports a title, and it feeds every title
    // composable below.
    var indicatorTitleData by remember { mutableStateOf<KLineEntry?>(null) }

    // 颜色值（在 setup 前统一解析）
    val color = AppColor
    // Colours are resolved here, during composition, because the AndroidView factory lambda is not
    // a composable context. Each colour is turned into ARGB and then into a "#AARRGGBB" string by
    // toColorHex, which is the form handed to ColorConfig.
    val dividerColor2 = themeColor(color.colors.dividerColor2).toArgb().toColorHex()
    // colorForValue receives "-1" for the fall colour and "1" for the rise colour.
    val fallColor = StockColor.colorForValue("-1").toArgb().toColorHex()
    val riseColor = StockColor.colorForValue("1").toArgb().toColorHex()
    val normalColor = themeColor(color.colors.normalColor).toArgb().toColorHex()
    // The rise and fall colours are copied at 5 percent alpha to serve as up and down background
    // tints.
    val bgUpColor = StockColor.colorForValue("1").copy(alpha = 0.05f).toArgb().toColorHex()
    val bgDownColor = StockColor.colorForValue("-1").copy(alpha = 0.05f).toArgb().toColorHex()
    val bgNormalColor = themeColor(color.colors.bgNormalColor).toArgb().toColorHex()
    val tipsColorBlue = themeColor(color.colors.tipsColorBlue).toArgb().toColorHex()
    val textH2 = themeColor(color.colors.textH2).toArgb().toColorHex()
    val textH1 = themeColor(color.colors.textH1).toArgb().toColorHex()
    val textLink = themeColor(color.colors.textLink).toArgb().toColorHex()
    val tipsColorBlueOpacity20 = themeColor(color.colors.tipsColorBlueOpacity20).toArgb().toColorHex()
    val textReverse1 = themeColor(color.colors.textReverse1).toArgb().toColorHex()
    val dividerColor1 = themeColor(color.colors.dividerColor1).toArgb().toColorHex()
    val dfa = themeColor(color.colors.dfaColor).toArgb().toColorHex()
    val dif = themeColor(color.colors.difColor).toArgb().toColorHex()
    // This shadow colour keeps 90 percent alpha, unlike the fully opaque theme colours around it.
    val mohu = themeColor(color.colors.mohuColor).copy(alpha = 0.9f).toArgb().toColorHex()

    // 订单数据助手
    val chartOrderDataHelper by remember {
        // The helper is created once, with the zone from the first composition. Later zone changes
        // reach it only through setTimeZone in the timeZoneID effect, not by building a new
        // helper.
        mutableStateOf(ChartOrderDataHelper(TimeZone.getTimeZone(timeZoneID)))
    }
    // 无数据时显示占位网格线
    var isNull by remember { mutableStateOf(true) }

    // 缓存的 K 线数据
    val cachedKLineData = remember { mutableStateOf(listOf<IKLine>()) }
    // kLineChartView is assigned only in the AndroidView update block, so while it is null every
    // ?. call in these effects does nothing. Only the data effect is keyed on the view and reruns
    // once the view appears. A null preClose leaves the last-day price as it was.
    LaunchedEffect(preClose) {
        preClose?.let { kLineChartView?.setLastDayPrice(it.toFloat()) }
    }
    LaunchedEffect(isIndex) {
        // The factory also calls setMainFlag with isIndex, so the flag is right at creation and is
        // updated again on later changes.
        kLineChartView?.adapter?.setMainFlag(isIndex)
    }
    LaunchedEffect(showPrice) {
        // After each flag change, postInvalidate schedules a redraw so the view repaints with the
        // new setting.
        kLineChartView?.setShowPriceLine(showPrice)
        kLineChartView?.postInvalidate()
    }
    LaunchedEffect(timeZoneID) {
        // The zone goes to both the adapter and the order helper, so bars and buy/sell markers are
        // placed in the same zone.
        kLineChartView?.adapter?.setTimeZone(TimeZone.getTimeZone(timeZoneID))
        chartOrderDataHelper.setTimeZone(TimeZone.getTimeZone(timeZoneID))
    }
    LaunchedEffect(symbol) {
        // When the symbol changes, the adapter is reset and the value formatter is rebuilt.
        // priceDecimalPlaces is read only at this moment, and the second formatter flag is true
        // only for the US exchange type, not for USOption.
        val adapter = kLineChartView?.adapter as? KLineAdapter
        adapter?.reset()
        chartOrderDataHelper.setSymbol(symbol)
        kLineChartView?.setValueFormatter(
            KChartValueFormatter(priceDecimalPlaces, exchange.type == Exchange.US.type),
        )
    }

    // This is keyed on the list itself, so any new list refreshes the helper.
    LaunchedEffect(buySellPoints) {
        // The helper receives the whole list on every change, and the redraw that follows makes
        // the drawn markers match it.
        chartOrderDataHelper.setHistoryOrderList(buySellPoints)
        kLineChartView?.postInvalidate()
    }
    LaunchedEffect(adjustMethod) {
        // A change of adjustment method only resets the adapter; the data for the new method
        // arrives through klineData and the data effect.
        val adapter = kLineChartView?.adapter as? KLineAdapter
        adapter?.reset()
    }
    // 指标列表变化时更新指标展示状态
    LaunchedEffect(indicators) {
        // DayTime and Day5Time show no history labels. Every other period lists the overlay (main)
        // indicators by their chart names.
        if (timePeriod != TimePeriod.DayTime && timePeriod != TimePeriod.Day5Time) {
            kLineChartView?.setShowHistoryLabels(
                indicators
                    .filter { it.isMainIndicator() }
                    .map { it.toKChartName() },
            )
        } else {
            kLineChartView?.setShowHistoryLabels(emptyList())
        }
        // Sub-chart names are the indicators that are not overlays, kept in the order of the list.
        kLineChartView?.setSubChartNames(
            indicators
                .filter { !it.isMainIndicator() }
                .map { it.toKChartName() },
        )
        // VWAP is enabled only when mainIndicator's name equals "VWAP"; a null mainIndicator gives
        // false.
        kLineChartView?.setShowVWAP(mainIndicator?.name == "VWAP")
    }
    // 周期切换时更新指标展示状态
    LaunchedEffect(timePeriod) { // 注意这里用 timePeriod作为触发条件
        // 注意：这里只是根据 timePeriod 设置每个图表指标是否显示
        if (timePeriod != TimePeriod.DayTime && timePeriod != TimePeriod.Day5Time) {
            // This repeats the label, sub-chart and VWAP updates of the indicators effect under
            // the timePeriod key. Switching into or out of DayTime/Day5Time therefore refreshes
            // them even when the indicator list is the same object.
            kLineChartView?.setShowHistoryLabels(
                indicators
                    .filter { it.isMainIndicator() }
                    .map { it.toKChartName() },
            )
        } else {
            kLineChartView?.setShowHistoryLabels(emptyList())
        }
        kLineChartView?.setSubChartNames(
            indicators
                .filter { !it.isMainIndicator() }
                .map { it.toKChartName() },
        )
        kLineChartView?.setShowVWAP(mainIndicator?.name == "VWAP")
    }
    LaunchedEffect(klineData) {
        // klineData is copied into remembered state so the data effect below can key on it
        // together with the view reference.
        cachedKLineData.value = klineData
    }

    LaunchedEffect(hasMore) {
        // A true hasMore re-enables loading more history; a false one tells the view there is no
        // more.
        if (hasMore) {
            kLineChartView?.loadMore()
        } else {
            kLineChartView?.noMore()
        }
    }
    LaunchedEffect(kLineChartView, cachedKLineData.value) {
        // The adapter is cast to KLineAdapter. If it is null or of another type, the adapter calls
        // below are skipped, but the view calls still run.
        val adapter = kLineChartView?.adapter as? KLineAdapter
        // isNew is captured before loading. It is true only when the adapter exists and holds a
        // non-null, empty list, and it makes resetLayout run after the first fill.
        val isNew = adapter != null && adapter.datas != null && adapter.datas.isEmpty()
        // For DayTime and Day5Time the adapter is reset before every load. resetDayTime runs first
        // only when both lists are non-empty and their last items compare unequal.
        if (timePeriod == TimePeriod.DayTime || timePeriod == TimePeriod.Day5Time) {
            if (cachedKLineData.value.isNotEmpty() && adapter?.datas != null && adapter.datas.isNotEmpty()) {
                val newData = cachedKLineData.value.lastOrNull()
                val lastData = adapter.datas.lastOrNull()
                if (newData != lastData) {
                    kLineChartView?.resetDayTime()
                }
            }
            adapter?.reset()
        }
        // setKLineDataList replaces the adapter contents through updateData. loadMore and
        // postInvalidate then re-enable paging and redraw.
        adapter?.setKLineDataList(timeZoneID, klineData, exchange, isIndex)
        kLineChartView?.loadMore()
        kLineChartView?.postInvalidate()
        // isNull mirrors the adapter after the load; a null or empty list gives true, which shows
        // the placeholder grid and "-" values.
        isNull = adapter?.datas.isNullOrEmpty()
        if (isNew) {
            kLineChartView?.resetLayout()
        }
    }
    LaunchedEffect(mainHeight, subs.size) {
        // Each sub chart counts 84 units against the dp value of mainHeight. For example, 2 subs
        // and 228.dp give 84 / (168 + 228) = 84 / 396 ≈ 0.212, and no subs give 84 / 228 ≈ 0.368.
        // The factory uses the same expression.
        kLineChartView?.setSubChartWidget(84f / (subs.size * 84f + mainHeight.value))
        kLineChartView?.postInvalidate()
    }
    LaunchedEffect(chartType) {
        // chartType is mapped to the view's style code through toKChartStyle before it is applied.
        kLineChartView?.setStyle(chartType.toKChartStyle())
        kLineChartView?.postInvalidate()
    }
    LaunchedEffect(timePeriod, showBuySellPoint) {
        // Order markers are shown only when the period allows them (showOrder) and the caller
        // enables them; otherwise they are switched off.
        if (timePeriod.showOrder() && showBuySellPoint) {
            kLineChartView?.setShowHistoryOrder(true)
        } else {
            kLineChartView?.setShowHistoryOrder(false)
        }
        kLineChartView?.postInvalidate()
    }
    LaunchedEffect(timePeriod, exchange, dayTimeSize, tradingSession, type, isIndex) {
        // This effect reruns on any change of period, exchange, dayTimeSize, session, type or
        // isIndex. isGreyMkt is not a key, so changing it alone does not rerun it. The steps are:
        // set the sub flag for USOption, reset, re-enable loading, then apply the per-period time
        // settings.
        val adapter = kLineChartView?.adapter as? KLineAdapter
        adapter?.setSubFlag(exchange == Exchange.USOption)
        adapter?.reset()
        kLineChartView?.loadMore()
        when (timePeriod) {
            is TimePeriod.DayTime -> {
                if (exchange.type == Exchange.HK.type) {
                    // HK grey market passes two times and leaves the rest window unchanged.
                    // Regular HK passes three times with a rest window from "12:00" to "13:00".
                    if (isGreyMkt) {
                        kLineChartView?.setTimeVaule(listOf("16:16", "18:30"))
                    } else {
                        kLineChartView?.setTimeVaule(listOf("9:30", "12:00", "16:00"))
                        kLineChartView?.setRestTimeStart("12:00")
                        kLineChartView?.setRestTimeEnd("13:00")
                    }
                } else if (exchange.type == Exchange.US.type) {
                    // For a US index, tradingSession is ignored and the intraday times are always
                    // used.
                    if (isIndex) {
                        kLineChartView?.setTimeVaule(listOf("9:31", "16:00"))
                    } else {
                        when (tradingSession) {
                            TradingSessionType.IntraDay -> {
                                kLineChartView?.setTimeVaule(listOf("9:31", "16:00"))
                            }
                            TradingSessionType.TradingAfter -> {
                                kLineChartView?.setTimeVaule(listOf("16:01", "20:00"))
                            }
                            TradingSessionType.AllTime -> {
                                kLineChartView?.setTimeVaule(listOf("4:01", "9:30", "16:00", "20:00"))
                                // AllTime sets both ends of the rest window to "00:00".
                                kLineChartView?.setRestTimeStart("00:00")
                                kLineChartView?.setRestTimeEnd("00:00")
                            }
                            TradingSessionType.TradingBefore -> {
                                kLineChartView?.setTimeVaule(listOf("4:01", "09:30"))
                            }
                        }
                    }
                } else if (exchange.type == Exchange.USOption.type) {
                    // Under DayTime, CLASS1 and CLASS2 share one time list and CLASS3 uses
                    // another. Any other type makes no setTimeVaule call, so the previously set
                    // times remain.
                    when (type) {
                        "CLASS1" -> kLineChartView?.setTimeVaule(listOf("9:31", "16:15"))
                        "CLASS2" -> kLineChartView?.setTimeVaule(listOf("9:31", "16:15"))
                        "CLASS3" -> kLineChartView?.setTimeVaule(listOf("9:31", "16:00"))
                    }
                }
                // DayTime passes the caller's dayTimeSize (331 by default), whereas Day5Time uses
                // a fixed value per exchange.
                kLineChartView?.setTimeLineConfig(true, dayTimeSize, true)
                kLineChartView?.setMainDrawLine(true)
            }
            is TimePeriod.Day5Time -> {
                // Day5Time clears the time values and passes empty strings for both ends of the
                // rest window.
                kLineChartView?.resetTimeValue()
                kLineChartView?.setRestTimeStart("")
                kLineChartView?.setRestTimeEnd("")
                kLineChartView?.setTimeLineConfig(
                    false,
                    when (exchange) {
                        // The sizes are HK 335 and US 390; USOption uses 405 for CLASS1 and CLASS2
                        // and 390 for CLASS3. Any other type or exchange gets 0.
                        Exchange.HK -> 335
                        Exchange.US -> 390
                        Exchange.USOption -> when (type) {
                            "CLASS1" -> 405
                            "CLASS2" -> 405
                            "CLASS3" -> 390
                            else -> 0
                        }
                        else -> 0
                    },
                    true,
                )
                kLineChartView?.setMainDrawLine(true)
            }
            else -> {
                // All other periods clear the times and rest window, pass (false, 0, false) and
                // turn off the main drawn line.
                kLineChartView?.resetTimeValue()
                kLineChartView?.setRestTimeStart("")
                kLineChartView?.setRestTimeEnd("")
                kLineChartView?.setTimeLineConfig(false, 0, false)
                kLineChartView?.setMainDrawLine(false)
            }
        }
        // The interval comes from the period's toKChartTimeQuantum mapping.
        kLineChartView?.setInterval(timePeriod.toKChartTimeQuantum().interval)
        kLineChartView?.postInvalidate()
        // isNull is recomputed after the reset above, so it reflects whatever the adapter holds at
        // this point.
        isNull = adapter?.datas.isNullOrEmpty()
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
    ) {
        // The title row is laid out only when showTimeLine is true; otherwise the chart box takes
        // all of the space.
        if (showTimeLine) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(24.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // 主图指标行（时间周期不是分时/五日所显示）
                if (!(
                        timePeriod is TimePeriod.DayTime ||
                            timePeriod is TimePeriod.Day5Time
                        )
                ) {
                    // A null or VWAP main indicator leaves a weighted Spacer, so that under
                    // SpaceBetween the adjustment label stays at the right edge.
                    if (mainIndicator == null || mainIndicator == ChiefIndicator.VWAP) {
                        Spacer(modifier = Modifier.weight(1f))
                    } else {
                        // The main title reads the shared indicatorTitleData and isNull values,
                        // and its two callbacks are empty.
                        ChiefIndicatorTitle(
                            Modifier
                                .height(24.dp)
                                .weight(1f),
                            mainIndicator,
                            3,
                            indicatorTitleData,
                            isNull,
                            {},
                        ) {}
                    }
                } else {
                    // VWAP 文本（在分时/五日下显示）
                    if (indicators.contains(ChiefIndicator.VWAP)) {
                        // The VWAP text shows "-" when there is no data. Otherwise it takes the
                        // value of the first indicator line, formatted as a signed value for an
                        // index or as an exchange price for anything else.
                        val text = if (isNull) {
                            "-"
                        } else if (isIndex) {
                            indicatorTitleData?.getIndicatorLines()?.firstOrNull()?.getValue()?.toString()
                                .formatSignedValue(true)
                        } else {
                            indicatorTitleData?.getIndicatorLines()?.firstOrNull()?.getValue()?.toString()
                                .formatPriceByExchangeType(exchange.type)
                        }
                        // The short average-price label from the string resource is placed in
                        // front of the value, separated by a space.
                        val vwap = "${stringResource(string.average_price_avg_price_short)} $text"
                        Text(
                            text = vwap,
                            modifier = Modifier.height(18.dp),
                            color = themeColor(color.colors.textH1),
                            style = captionTextStyle(),
                        )
                    }
                }
                // 复权方式
                if (timePeriod.showEx()) {
                    // The adjustment-method label appears only for periods whose showEx returns
                    // true.
                    Text(
                        text = adjustMethod.toDisplayText(LocalContext.current),
                        color = themeColor(color.colors.textH2),
                        style = labelTextStyle(),
                    )
                }
            }
        }

        // K 线图主体（占满剩余空间）
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 6.dp)
                .weight(1f),
        ) {
            // The placeholder consists of four 0.5.dp lines spaced around within mainHeight. They
            // are declared before the AndroidView, so the view is drawn on top of them inside the
            // Box.
            if (isNull) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(mainHeight),
                    verticalArrangement = Arrangement.SpaceAround,
                ) {
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(color = themeColor(color.colors.dividerColor2)),
                    )
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(color = themeColor(color.colors.dividerColor2)),
                    )
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(color = themeColor(color.colors.dividerColor2)),
                    )
                    Spacer(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(color = themeColor(color.colors.dividerColor2)),
                    )
                }
            }
            // pointerInput is keyed on Unit, so the double-tap detector is installed once and is
            // not restarted on recomposition. A double tap calls onChartDoubleClick.
            AndroidView(
                modifier = Modifier
                    .pointerInput(Unit) {
                        detectDoubleTap {
                            onChartDoubleClick()
                        }
                    },
                factory = { context: Context ->
                    KLineChartView(context).apply {
                        // Color.Transparent has ARGB 0, so this string is "#00000000". It blanks
                        // several ColorConfig slots.
                        val transparent = Color.Transparent.toArgb().toColorHex()

                        // The factory runs once per view, so these colour strings are captured
                        // when the view is created. A later theme change reaches ColorConfig only
                        // if the view is recreated.
                        val config = ColorConfig.getInstance()
                        config.setWhiteAlt(transparent)
                        ColorConfig.getInstance().setLightGreyAlt(transparent)
                        ColorConfig.getInstance().setWhiteAlt2(transparent)
                        ColorConfig.getInstance().setLightGreyAlt2(transparent)
                        ColorConfig.getInstance().setGreyGridLine(dividerColor2)
                        ColorConfig.getInstance().setRiseColor(riseColor)
                        ColorConfig.getInstance().setFallColor(fallColor)
                        ColorConfig.getInstance().setAccentBlue(tipsColorBlue)
                        ColorConfig.getInstance().setBlackStroke(textH2)
                        ColorConfig.getInstance().setBlackAlt2(textH2)
                        ColorConfig.getInstance().setBlackBg(textReverse1)
                        // This slot uses a fixed "#666666" with no alpha part, unlike the
                        // theme-derived strings.
                        ColorConfig.getInstance().setLightGreyBg("#666666")
                        ColorConfig.getInstance().setPinkHighlightAlt(textH1)
                        ColorConfig.getInstance().setCustomColor(tipsColorBlueOpacity20)
                        ColorConfig.getInstance().setDefaultBlue(tipsColorBlue)
                        ColorConfig.getInstance().setBlackAlt4(textH2)
                        ColorConfig.getInstance().setGreyLine(textLink)
                        ColorConfig.getInstance().setPaleCyan(transparent)
                        ColorConfig.getInstance().setBlackAlt5(dividerColor1)
                        ColorConfig.getInstance().setGreyLight4(bgNormalColor)
                        ColorConfig.getInstance().setGreyLight2(bgUpColor)
                        ColorConfig.getInstance().setGreyLight3(bgDownColor)
                        ColorConfig.getInstance().setFallColorLight(normalColor)
                        ColorConfig.getInstance().setBlueDeep(dif)
                        ColorConfig.getInstance().setOrangeBrown(dfa)
                        ColorConfig.getInstance().setShadow(mohu)
                        // The adapter must be set before the adapter.setTimeZone and setMainFlag
                        // calls below, because they read the adapter property.
                        setAdapter(KLineAdapter())
                        setLogoBitmap(null)
                        logoVisible = false
                        setYAxisPriceTextDirection(v_2.LEFT)
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                        adapter.setTimeZone(TimeZone.getTimeZone(timeZoneID))
                        adapter.setMainFlag(isIndex)
                        // Scroll-triggered paging is forwarded to the onLoadMore callback.
                        setLoadMoreListener {
                            onLoadMore()
                        }
                        setKChartSelectorStyle("TOP_POPUP")
                        // The selector listener is installed only if onSelect is non-null when the
                        // view is created.
                        if (onSelect != null) {
                            setSelectorListener(PriceInfoWindowChange(onSelect))
                        }
                        // The title listener writes the rectangle map and the entry into Compose
                        // state. That write recomposes the overlaid indicator titles and the VWAP
                        // text.
                        setOnTitleListener(
                            TitleUpdateListener(this) { rect, entry ->
                                indicatorTitleRectMap = rect
                                indicatorTitleData = entry
                            },
                        )
                        // This sets the initial sub-chart weight with the same formula as the
                        // mainHeight/subs.size effect.
                        setSubChartWidget(84f / (subs.size * 84f + mainHeight.value))
                        setShowVolLine(false)
                        setShowPriceLine(showPrice)
                        setShowMaLine(showVolume)
                        setTopPadding(0f)
                        setBottomPadding(4)
                        // The view and the composable share the same helper. Later setSymbol,
                        // setTimeZone and setHistoryOrderList calls on it therefore affect what
                        // the view draws.
                        setOrderDataHelper(chartOrderDataHelper.getKLineOrderDataHelper())
                        setTimeLinePathRadius(0f)
                        setShowSelector(showSelector)
                        // The reference values 20, 50 and 80 are passed for the RSI sub chart.
                        setRefMap(
                            mapOf(
                                "RSI" to listOf(20, 50, 80),
                            ),
                        )
                        setBigValueFormatter(BigValueFormatter())
                        // initIndicatorConfig writes into the ChartSettings instance again on
                        // every view creation.
                        initIndicatorConfig()
                    }
                },
                update = { kLineView: KLineChartView ->
                    kLineChartView = kLineView
                },
            )
            // Each reported rectangle has its top and height converted to dp. When isNull is true,
            // an 82.dp placeholder grid is drawn just below the title. Only the keys "VOL", "RSI"
            // and "MACD" get a title, so any other key gets the placeholder alone.
            indicatorTitleRectMap?.forEach { (k, v) ->
                val top = density.run { v.top.toDp() }
                // Rect.height() is bottom minus top, so the title slot matches the rectangle the
                // view reported.
                val height = density.run { v.height().toDp() }
                if (isNull) {
                    Box(
                        modifier = Modifier
                            .padding(top = top + height)
                            .height(82.dp),
                    ) {
                        Spacer(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .fillMaxWidth()
                                .height(0.5.dp)
                                .background(color = themeColor(color.colors.dividerColor2)),
                        )
                        Spacer(
                            modifier = Modifier
                                .edgeDivider()
                                .align(Alignment.TopCenter)
                                .fillMaxWidth()
                                .height(0.5.dp)
                                .background(color = themeColor(color.colors.dividerColor2)),
                        )
                        Spacer(
                            modifier = Modifier
                                .edgeDivider()
                                .align(Alignment.BottomCenter)
                                .fillMaxWidth()
                                .height(0.5.dp)
                                .background(color = themeColor(color.colors.dividerColor2)),
                        )
                        Spacer(
                            modifier = Modifier
                                .align(Alignment.Center)
                                .fillMaxHeight()
                                .width(0.5.dp)
                                .background(color = themeColor(color.colors.dividerColor2)),
                        )
                        Spacer(
                            modifier = Modifier
                                .align(Alignment.BottomStart)
                                .fillMaxHeight()
                                .width(0.5.dp)
                                .background(color = themeColor(color.colors.dividerColor2)),
                        )
                        Spacer(
                            modifier = Modifier
                                .align(Alignment.BottomEnd)
                                .fillMaxHeight()
                                .width(0.5.dp)
                                .background(color = themeColor(color.colors.dividerColor2)),
                        )
                    }
                }
                // Keys are matched as exact strings, and each title receives the same shared
                // indicatorTitleData.
                when (k) {
                    "VOL" -> {
                        VolumeIndicatorTitle(
                            Modifier
                                .padding(top = top)
                                .height(height),
                            ChiefIndicator.VOL,
                            indicatorTitleData,
                            isNull,
                        )
                    }
                    "RSI" -> {
                        MainIndicatorTitle(
                            Modifier
                                .padding(top = top)
                                .height(height),
                            ChiefIndicator.RSI,
                            indicatorTitleData,
                            3,
                            isNull,
                        )
                    }
                    "MACD" -> {
                        KLineIndicatorTitle(
                            Modifier
                                .padding(top = top)
                                .height(height),
                            ChiefIndicator.MACD,
                            indicatorTitleData,
                            3,
                            isNull,
                        )
                    }
                }
            }
        }
    }
}

// 追加 K 线数据，跳过日期已存在的条目
fun KLineAdapter.appendKLineData(
    timeZoneID: String,
    newDataList: List<IKLine>,
    exchange: Exchange,
    isIndex: Boolean,
) {
    // Dates already in the adapter are collected into a set, and new entries are compared as date
    // strings. Only duplicates of existing entries are dropped; two new entries with the same date
    // are both appended.
    val existingDates = datas.map { it.getDate() }.toSet()
    appendData(
        newDataList.toKLineEntities(timeZoneID, exchange, isIndex)
            .filter { !existingDates.contains(it.getDate()) },
    )
}

// 初始化各指标的周期、名称与颜色配置
fun initIndicatorConfig() {
    // Each indicator reads indices 0 to 2 of its names and colours lists. Every list therefore
    // needs at least three entries, or an IndexOutOfBoundsException is thrown.
    val config = KChartIndicatorConfig
    val maConfig = IndicatorConfig()
    maConfig.setPeriods(config.maPeriods)
    maConfig.setLines(
        listOf(
            IndicatorLine(true, config.maNames[0], "normal", config.maColors[0].toColorHex()),
            IndicatorLine(true, config.maNames[1], "normal", config.maColors[1].toColorHex()),
            IndicatorLine(true, config.maNames[2], "normal", config.maColors[2].toColorHex()),
        ),
    )
    val emaConfig = IndicatorConfig()
    emaConfig.setPeriods(config.maPeriods)
    emaConfig.setLines(
        listOf(
            IndicatorLine(true, config.maNames[0], "normal", config.maColors[0].toColorHex()),
            IndicatorLine(true, config.maNames[1], "normal", config.maColors[1].toColorHex()),
            IndicatorLine(true, config.maNames[2], "normal", config.maColors[2].toColorHex()),
        ),
    )
    val bollConfig = IndicatorConfig()
    bollConfig.setPeriods(config.bollPeriods)
    bollConfig.setLines(
        listOf(
            IndicatorLine(true, config.bollNames[0], "normal", config.bollColors[0].toColorHex()),
            IndicatorLine(true, config.bollNames[1], "normal", config.bollColors[1].toColorHex()),
            IndicatorLine(true, config.bollNames[2], "normal", config.bollColors[2].toColorHex()),
        ),
    )
    val rsiConfig = IndicatorConfig()
    rsiConfig.setPeriods(config.rsiPeriods)
    rsiConfig.setLines(
        listOf(
            IndicatorLine(true, config.rsiNames[0], "normal", config.rsiColors[0].toColorHex()),
            IndicatorLine(true, config.rsiNames[1], "normal", config.rsiColors[1].toColorHex()),
            IndicatorLine(true, config.rsiNames[2], "normal", config.rsiColors[2].toColorHex()),
        ),
    )
    val macdConfig = IndicatorConfig()
    macdConfig.setPeriods(config.macdPeriods)
    macdConfig.setLines(
        listOf(
            IndicatorLine(true, config.macdNames[0], "normal", config.macdColors[0].toColorHex()),
            IndicatorLine(true, config.macdNames[1], "normal", config.macdColors[1].toColorHex()),
            IndicatorLine(true, config.macdNames[2], "normal", config.macdColors[2].toColorHex()),
        ),
    )
    val wmaConfig = IndicatorConfig()
    wmaConfig.setPeriods(config.maPeriods)
    wmaConfig.setLines(
        listOf(
            IndicatorLine(true, config.maNames[0], "normal", config.maColors[0].toColorHex()),
            IndicatorLine(true, config.maNames[1], "normal", config.maColors[1].toColorHex()),
            IndicatorLine(true, config.maNames[2], "normal", config.maColors[2].toColorHex()),
        ),
    )
    val sarConfig = IndicatorConfig()
    // SAR uses sarParams[0], [1] and [2] as its start, step and maximum, each converted to Double,
    // instead of periods.
    sarConfig.setSarStart(config.sarParams[0].toDouble())
    sarConfig.setSarStep(config.sarParams[1].toDouble())
    sarConfig.setSarMax(config.sarParams[2].toDouble())
    sarConfig.setLines(
        listOf(
            IndicatorLine(true, config.sarNames[0], "normal", config.sarColors[0].toColorHex()),
            IndicatorLine(true, config.sarNames[1], "normal", config.sarColors[1].toColorHex()),
            IndicatorLine(true, config.sarNames[2], "normal", config.sarColors[2].toColorHex()),
        ),
    )
    // The "MA" and "EMA" keys both point to the same emaConfig object, so they share one instance.
    // "WMA" has its own config built from the MA periods.
    val configs = mapOf(
        "MA" to emaConfig,
        "EMA" to emaConfig,
        "WMA" to wmaConfig,
        "BOLL" to bollConfig,
        "RSI" to rsiConfig,
        "MACD" to macdConfig,
        "SAR" to sarConfig,
    )
    // The whole map is installed in the ChartSettings instance in a single call.
    ChartSettings.getInstance().setIndicatorConfigs(configs)
}

// 转换为 #AARRGGBB 格式的颜色字符串
fun Int.toColorHex(): String {
    // %08X prints all 32 bits in upper-case hex, including a negative Int. For example, 0x80FF0000
    // gives "#80FF0000" and -1 gives "#FFFFFFFF".
    return String.format("#%08X", this)
}

// 将 K 线数据转换为图表条目；港股指数以成交额作为成交量
fun List<IKLine>.toKLineEntities(
    timeZoneID: String,
    exchange: Exchange,
    isIndex: Boolean,
): List<KLineEntry> {
    // Entries are produced one for one and in the same order as the input list; an empty list
    // yields an empty result.
    val list = ArrayList<KLineEntry>()
    for (line in this) {
        // toPlainString keeps values free of exponent notation; for example, BigDecimal("1E+3")
        // becomes "1000".
        val open = line.open.toPlainString()
        val high = line.high.toPlainString()
        val low = line.low.toPlainString()
        val close = line.close.toPlainString()
        val volume = line.volume.toPlainString()
        val amount = line.amount.toPlainString()
        val time = line.time
        val entry = KLineEntry()
        entry.setOpen(open)
        entry.setHigh(high)
        entry.setLow(low)
        entry.setClose(close)
        // Only an HK index uses the turnover amount as volume. Every other case uses the real
        // volume, and the amount is stored separately either way.
        if (isIndex && exchange == Exchange.HK) {
            entry.setVolume(amount)
        } else {
            entry.setVolume(volume)
        }
        entry.setAmount(amount)
        // The date is stored as time.toString(), and appendKLineData compares entries by this
        // string.
        entry.setDate(time.toString())
        list.add(entry)
    }
    return list
}

fun TradeFilledHistoryResponse.toFilledKLineOrder(): KLineOrderEntity {
    // A new formatter is built on each call, so no formatter state is shared between calls. The
    // eight-digit day string is read as the start of that day in Hong Kong time, whatever the
    // chart's zone.
    val format = SimpleDateFormat("yyyyMMdd", Locale.CHINA)
    format.timeZone = TimeZone.getTimeZone("Asia/Hong_Kong")
    val date = format.parse(txnDate)
    // Side "B" maps to orderSide 1 and any other side maps to 3. The time is the parsed instant in
    // epoch milliseconds.
    return KLineOrderEntity(
        iSymbolId,
        1,
        orderSide = if (side == "B") 1 else 3,
        time = date.time,
    )
}

fun TradeOrderListResponse.toKLineOrder(): KLineOrderEntity {
    // Order times carry time of day down to milliseconds in this pattern and are also read in Hong
    // Kong time.
    val format = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA)
    format.timeZone = TimeZone.getTimeZone("Asia/Hong_Kong")
    val date = format.parse(orderTime())
    return KLineOrderEntity(
        symbolId.orEmpty(),
        1,
        orderSide = if (side == "B") 1 else 3,
        time = date.time,
    )
}

/**
 * Unlike appendKLineData, this replaces the whole list through updateData and does not skip dates.
 */
fun KLineAdapter.setKLineDataList(
    timeZoneID: String,
    newDataList: List<IKLine>,
    exchange: Exchange,
    isIndex: Boolean,
) {
    updateData(newDataList.toKLineEntities(timeZoneID, exchange, isIndex))
}
