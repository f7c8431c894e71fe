/*
 * Renders a stock chart screen in Compose: a top bar for period and trading session, a row holding
 * the K-line chart with an optional side list of tick-by-tick deals, and an indicator bar
 * underneath. Everything shown is read from the ChartUIState holders inside content(), so a change
 * to any of them recomposes the affected part. User actions leave through the companion helpers,
 * which forward to the optional ChartEventAction callbacks and do nothing when the action or the
 * callback is null. Price selections from the chart get trend, change and percent filled in for
 * intraday periods before they reach both the event action and showPopUp.
 */
package com.app.chart

import kline.KLineSelectorItem
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.app.base.R
import com.app.base.bean.TimePeriod
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.typeToExchange
import com.app.base.utils.kt.parseBigDecimal
import com.app.chart.compose.DealListView
import com.app.chart.compose.ChooseIndicatorBar
import com.app.chart.compose.ExchangeRangeSelectBar
import com.app.chart.compose.KLineChart
import com.app.chart.model.ChartHeight
import com.app.chart.model.ChiefIndicator
import com.app.chart.model.PriceInfoWindowLocation
import com.app.chart.model.toDp
import com.app.chart.state.ChartEventAction
import com.app.chart.state.ChartUIState
import com.app.chart.util.formatFixedDecimals
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.ui.compose.LoadingContent
import com.app.ui.ui.compose.click
import java.math.BigDecimal
import java.math.MathContext

/**
 * content() must be called from a composable context. triggerBounds belongs to the caller and is
 * overwritten on every layout of the outer column.
 */
class ChartUIContent(
    private val triggerBounds: MutableState<Rect>,
    private val states: ChartUIState,
    private val eventAction: ChartEventAction?,
    private val isTrade: Boolean,
    private val isDelay: Boolean,
    private val exchange: String?,
    private val showPopUp: (KLineSelectorItem?) -> Unit
) {

    @Composable
    fun content() {
        // onGloballyPositioned runs after each placement, so triggerBounds keeps up with the
        // column's position in root coordinates, for example after a scroll or resize.
        Column(
            modifier = Modifier.onGloballyPositioned { coordinates: LayoutCoordinates ->
                updateTriggerBounds(triggerBounds, coordinates)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // When show is false the column stays empty but still reports its bounds.
            if (states.show.value) {
                // The same value sizes the top bar and the loading indicator, both in dp.
                val topBarHeight = 40f
                val chooseTimePeriod = states.timePeriod.value
                val chooseTradingSession = states.tradingSession.value
                val security = states.stockState.loadState.value
                val isIndex = states.isIndex.value
                ExchangeRangeSelectBar(
                    security,
                    Modifier
                        .fillMaxWidth()
                        .height(topBarHeight.dp),
                    chooseTimePeriod, chooseTradingSession, isIndex,
                    { onSubListChanged(eventAction, it) },
                    { onToggleVisible(eventAction) },
                    { onPeriodSelected(eventAction, it) },
                    { onRefreshClick(eventAction) },
                )
                //交易
                val rowModifier = if (isTrade) {
                    // In trade mode the chart height is fixed at ChartHeight.Normal and ignores
                    // chartHeight. Each sub indicator adds 84dp, plus a flat 24dp; two sub
                    // indicators give Normal + 168dp + 24dp.
                    Modifier
                        .fillMaxWidth()
                        .height(toDp(ChartHeight.Normal) + (states.chiefIndicatorsSub.value.size * 84).dp + 24.dp)
                } else {
                    Modifier
                        .fillMaxWidth()
                        .height(
                            toDp(states.chartHeight.value) + (states.chiefIndicatorsSub.value.size * 84).dp + 24.dp
                        )
                }
                Row(
                    modifier = rowModifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // weight(1f) gives the chart all the width the 143dp deal panel leaves, or the
                    // full row when the panel is hidden.
                    Box(
                        modifier = Modifier
                            .weight(1f) // 设置为 1 确保填充父容器
                            .fillMaxHeight(),
                        contentAlignment = Alignment.Center
                    ) {
                        //绘制k线图
                        val orderList = listOfNotNull(states.chiefIndicatorMain.value)
                        // The main indicator, if any, comes first, followed by the sub indicators
                        // in their stored order.
                        val mainAndSubsTopList = orderList + states.chiefIndicatorsSub.value
                        val historyOrderList = states.historyListOrder.value
                        val tempOrderList = states.todayOrderList.value
                        // History orders come before today's orders in the list handed to the
                        // chart.
                        val recordList = historyOrderList + tempOrderList
                        val showHeight =
                            toDp(if (isTrade) ChartHeight.Normal else states.chartHeight.value)
                        // toInt() drops any fractional part of dayTimeSize.
                        val mobilePrice = states.dayTimeSize.value.toInt()

                        // type stays 2 for index securities, a null exchange, or any exchange
                        // other than HK and US. For other securities it becomes 3 on HK and 4 on
                        // US.
                        var type = 2
                        if (!states.isIndex.value) {
                            if (exchange?.let { typeToExchange(it) } == Exchange.HK) type = 3
                            else if (exchange?.let { typeToExchange(it) } == Exchange.US) type = 4
                        }

                        // Arguments are positional, so their order must match KLineChart's
                        // parameter list, including the three literal false values and the empty
                        // lambda.
                        KLineChart(
                            Modifier//k线部分
                                .fillMaxSize(),
                            states.chiefIndicatorsSub.value,
                            type,
                            { index, w, location ->
                                onPriceInfoSelected(states, eventAction, showPopUp, index, w, location)
                            },
                            {},
                            mainAndSubsTopList,
                            { onFirstActionClick(eventAction) },
                            states.klineData.value,
                            states.chartType.value,
                            states.timePeriod.value,
                            states.chiefIndicatorMain.value,
                            states.chartAdjustMethod.value,
                            states.stockState.iSymbolId,
                            states.preClose.value,
                            states.stockState.loadState.value,
                            states.showPrice.value,
                            false,
                            false,
                            states.tradingSession.value,
                            mobilePrice,
                            recordList,
                            false,
                            states.showSellBuyPoint.value,
                            states.hasMore.value,
                            showHeight,
                            states.type.value,
                            states.isIndex.value,
                            states.isGreyMkt.value
                        )
                        //历史逐笔成交部分拉取按钮
                        if (states.timePeriod.value == TimePeriod.DayTime && !isDelay && !states.isIndex.value) {
                            // The toggle uses the same conditions as the deal panel minus
                            // showDeal: DayTime period, not delayed, not an index. Its top padding
                            // is 200dp with no sub indicators and otherwise the main chart height.
                            // It is rotated 180 degrees while the panel is open.
                            Image(
                                painter = painterResource(R.mipmap.chart_show_deal),
                                contentDescription = "",
                                modifier = Modifier
                                    .padding(top = if (states.chiefIndicatorsSub.value.isEmpty()) 200.dp else toDp(if (isTrade) ChartHeight.Normal else states.chartHeight.value))
                                    .width(16.dp)
                                    .height(24.dp)
                                    .align(Alignment.TopEnd)
                                    .click(200) {
                                        // The click only invokes showDeal. Any change to showDeal,
                                        // and so to the rotation and the panel, depends on that
                                        // callback.
                                        eventAction?.showDeal?.invoke()
                                    }
                                    .rotate(if (states.showDeal.value) 180f else 0f)
                            )
                        }
                        if (states.loading.value) {
                            // Drawn last in the Box, so it sits centered over the chart.
                            LoadingContent(size = topBarHeight.dp)
                        }
                    }
                    //逐笔成交
                    if (states.showDeal.value && states.timePeriod.value == TimePeriod.DayTime && !isDelay && !states.isIndex.value) {
                        // The panel has a fixed width of 143dp, and a tap anywhere on it invokes
                        // showDealBottom.
                        val boxModifier = Modifier
                            .fillMaxHeight()
                            .background(colorResource(AppColor.current.panelBackground))
                            .width(143.dp)
                            .click(200) {
                                eventAction?.showDealBottom?.invoke()
                            }
                        // Time zone of the exchange the deals are listed in
                        val timeZone = when (states.stockState.loadState.value.type) {
                            Exchange.US.type -> "America/New_York"
                            Exchange.HK.type -> "Asia/Hong_Kong"
                            Exchange.USOption.type -> "America/New_York"
                            else -> "Asia/Shanghai"
                        }
                        // The first trailing lambda requests more deals through tradeLoadMore, and
                        // the second invokes updateRecord.
                        DealListView(
                            boxModifier,
                            states.tradeState, timeZone, states.preClose.value, states.stockState.exchange.value,
                            { onSecondActionClick(eventAction) },
                            { onThirdActionClick(eventAction) },
                        )
                    }
                }
                // The indicator bar gets isShow true only for periods other than DayTime and
                // Day5Time.
                val isShow =
                    states.timePeriod.value != TimePeriod.DayTime && states.timePeriod.value != TimePeriod.Day5Time

                //副图指标
                ChooseIndicatorBar(
                    isShow,
                    states.chiefIndicatorMain.value,
                    states.chiefIndicatorsSub.value,
                    { indicator, sub ->
                        onIndicatorSubSelected(eventAction, indicator, sub)
                    })
            }
        }
    }

    companion object {

        /**
         * chooseIndicator takes the sub list first and the main indicator second, the reverse of
         * this method's parameters.
         */
        fun onIndicatorSubSelected(
            action: ChartEventAction?,
            indicator: ChiefIndicator?,
            sub: List<ChiefIndicator>
        ) {
            action?.chooseIndicator?.invoke(sub, indicator)
        }

        fun onSecondActionClick(action: ChartEventAction?) {
            action?.tradeLoadMore?.invoke()
        }

        fun onThirdActionClick(action: ChartEventAction?) {
            action?.updateRecord?.invoke()
        }

        fun onFirstActionClick(action: ChartEventAction?) {
            action?.getChartDataMore?.invoke()
        }

        /**
         * For a non-null item in DayTime or Day5Time, this changes the item in place before
         * passing it on. Example: price 10.5 and preClose 10 give a difference of 0.5, so trend is
         * 1, change is 0.5 formatted to 3 decimals, and percent is 0.5 × 100 / 10 = 5 formatted to
         * 2 decimals plus "%".
         */
        fun onPriceInfoSelected(
            states: ChartUIState,
            action: ChartEventAction?,
            function: (KLineSelectorItem?) -> Unit,
            i: Int,
            w: KLineSelectorItem?,
            pin: PriceInfoWindowLocation?
        ) {
            var i1 = i
            var w1 = w
            // Other periods, and null items, are forwarded unchanged.
            if (w1 != null && (states.timePeriod.value == TimePeriod.DayTime || states.timePeriod.value == TimePeriod.Day5Time)) {
                // compareTo ignores scale, so a price of "10.00" against a preClose of 10.0 counts
                // as equal and yields trend 0. The price string is parsed again for each
                // comparison.
                if ((w1.getPrice()
                        .parseBigDecimal() - states.preClose.value).compareTo(BigDecimal.ZERO) > 0
                ) {
                    w1.setTrend(1)
                } else if ((w1.getPrice()
                        .parseBigDecimal() - states.preClose.value).compareTo(BigDecimal.ZERO) < 0
                ) {
                    w1.setTrend(-1)
                } else {
                    w1.setTrend(0)
                }
                w1.setChange((w1.getPrice().parseBigDecimal() - states.preClose.value).formatFixedDecimals(3))
                val p: String
                // A zero preClose gives "0%". Without this check, BigDecimal.divide would throw
                // ArithmeticException.
                p = if (states.preClose.value.compareTo(BigDecimal.ZERO) == 0) {
                    "0%"
                } else {
                    // MathContext.DECIMAL64 rounds to 16 significant digits, so a quotient that
                    // never terminates, such as 1/3, is rounded instead of throwing.
                    val s =
                        ((w1.getPrice()
                            .parseBigDecimal() - states.preClose.value) * BigDecimal(100)).divide(states.preClose.value, MathContext.DECIMAL64)
                    "${s.formatFixedDecimals(2)}%"
                }
                w1.setChangePercent(p)
                // The event action always receives the item before the popup callback does, on
                // both branches.
                action?.kLineSelectorEntity?.invoke(i1, w1)
                function.invoke(w1)
            } else {
                action?.kLineSelectorEntity?.invoke(i1, w1)
                function.invoke(w1)
            }
        }

        fun onRefreshClick(action: ChartEventAction?) {
            // The top bar's refresh lambda ends here and invokes showTradingSession.
            action?.showTradingSession?.invoke()
        }

        fun onPeriodSelected(action: ChartEventAction?, it: TimePeriod) {
            action?.chooseTimePeriod?.invoke(it)
        }

        fun onToggleVisible(action: ChartEventAction?) {
            // The quote setting dialog callback always receives true.
            action?.showQuoteSettingDialog?.invoke(true)
        }

        fun onSubListChanged(action: ChartEventAction?, it: List<TimePeriod>) {
            action?.showTimePeriod?.invoke(it)
        }

        fun updateTriggerBounds(triggerBounds: MutableState<Rect>, coordinates: LayoutCoordinates) {
            // The bounds are in root coordinates, not window or screen coordinates.
            triggerBounds.value = coordinates.boundsInRoot()
        }
    }

}
