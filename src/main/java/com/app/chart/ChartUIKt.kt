/*
 * Shows a stock chart screen in Compose. ChartUI takes its state and event callbacks from a
 * ChartUIVM, copies its parameters into that state through keyed effects, and reinitializes the
 * view model when they change. Effects keyed on symbol, exchange, period, adjust method and symbol
 * type open the socket kline and trade subscriptions and close them on dispose, while a bus
 * observer adds pushed trades to the front of the trade list. The latest kline for the current
 * code is read from the socket cache on each recomposition and passed to the view model. State
 * flags drive the trading session, time range, quote settings and order dialogs, and ChartContent
 * draws the chart beneath an optional crosshair info pane.
 */
package com.app.chart

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.R
import com.app.base.bean.StockBaseBean
import com.app.base.bean.WSTradeBean
import com.app.base.bean.showEx
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.SymbolType
import com.app.base.bean.type.TradingSessionType
import com.app.base.bean.type.typeToExchange
import com.app.base.bean.user.TradeAccountListResponse
import com.app.base.bus.Bus
import com.app.base.interfaces.ISubscribeCode
import com.app.chart.compose.KlineInfoPane
import com.app.chart.dialog.DealBottomDialog
import com.app.chart.dialog.QueteSettingDialog
import com.app.chart.dialog.TimeRangeDialog
import com.app.chart.model.ChartAdjustMethod
import com.app.chart.model.toCode
import com.app.chart.state.ChartEventAction
import com.app.chart.state.ChartUIState
import com.app.chart.vm.ChartUIVM
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.LoadState
import com.app.ui.base.IndexUIBean
import com.app.ui.ui.compose.autoSizeText.toIntPx
import com.app.ui.ui.compose.blockTouch
import com.app.ui.ui.kit.StackedTopLayout
import com.app.ui.ui.kit.dialog.RadioDialog

import kline.KLineSelectorItem

/**
 * Entry point of the chart. Every effect below also runs once on first composition, so initialize
 * can be called several times in the first frame.
 */
@Composable
fun ChartUI(
    exchange: String? = null,
    symbol: String? = null,
    account: TradeAccountListResponse? = null,
    uiKey: Boolean = false,
    isDelay: Boolean = false,
    type: String? = null,
    isTrade: Boolean = false,
    ignorePopUp: Boolean = false,
    symbolType: SymbolType? = null,
    isGreyMkt: Boolean = false,
    notifyAction: (KLineSelectorItem) -> Unit = {},
) {
    // The key is only "true" or "false", so two ChartUI calls under the same ViewModelStoreOwner
    // with equal uiKey share one view model and all of its state.
    val vm = viewModel<ChartUIVM>(key = uiKey.toString())
    val states = vm.state.chartUiState
    val eventAction = vm.state.eventAction

    // Rebuilt only when the code or the exchange changes. An index is keyed by its symbol name and
    // any other symbol by its id.
    var stock = remember(
        if (states.isIndex.value) states.stockState.getISymbolName() else states.stockState.getISymbolId(),
        states.stockState.exchange.value
    ) {
        StockBaseBean(
            if (states.isIndex.value) states.stockState.getISymbolName() else states.stockState.getISymbolId(),
            states.stockState.exchange.value.type,
            ""
        )
    }

    val overlayRect = remember { mutableStateOf(Rect.Zero) }
    // Runs on every recomposition. A different cached object for this code changes lastKline and
    // restarts the effect that forwards it to the view model.
    states.lastKline.value = SocketManage.getKlineHK()[stock.subscribeCode]
    val tradeBean: WSTradeBean? = SocketManage.getTradeMap()[stock.subscribeCode]

    var lastSymbolType = remember { false }

    // A null symbolType only clears the index flag and does not reinitialize. A non-null value
    // sets the flag and reloads.
    LaunchedEffect(symbolType) {
        if (symbolType == null) {
            states.isIndex.value = false
        } else {
            states.isIndex.value = symbolType == SymbolType.INDEX
            vm.initialize()
        }
    }
    // 灰市参数透传
    LaunchedEffect(isGreyMkt) {
        // Passes the grey-market flag through. The HK day size choice in the effects below reads
        // it.
        states.isGreyMkt.value = isGreyMkt
        vm.initialize()
    }
    LaunchedEffect(type) {
        // A change of type reinitializes the view model.
        states.type.value = type
        vm.initialize()
    }
    // 交易账户更新
    LaunchedEffect(account) {
        // A new account reloads today's orders and the order history. Nothing is reloaded while
        // eventAction is null.
        states.account.value = account
        eventAction?.geTodayOrder?.invoke()
        eventAction?.getHistoryOrder?.invoke()
    }
    // Runs again when the chosen session changes. The stock is reset only when both exchange and
    // symbol were passed in, and trade paging goes back to Loading before initialize. Unlike the
    // subscription effect, this path does not call requestData.
    LaunchedEffect(states.tradingSession.value) {
        if (exchange != null && symbol != null) {
            states.stockState.symbol.value = symbol
            states.stockState.exchange.value = exchange.typeToExchange()
            states.tradeState.lastId.value = null
            states.tradeState.list.clear()
            states.tradeState.paging.reset()
            states.tradeState.paging.records.clear()
            states.tradeState.paging.loadState.value = LoadState.Loading()
            states.tradeState.lastId.value = null
            vm.initialize()

            // Only HK sets dayTimeSize. Other exchanges keep whatever value they had before.
            if (states.stockState.exchange.value == Exchange.HK) {
                if (states.isGreyMkt.value) {
                    states.dayTimeSize.value = 135
                } else {
                    states.dayTimeSize.value = 331
                }
            }
        }
    }
    // 标的或周期变化时重新订阅K线与成交
    DisposableEffect(symbol, exchange, states.timePeriod.value, states.chartAdjustMethod.value, symbolType) {
        // The flag is set again here because this effect runs during composition apply, before the
        // LaunchedEffect coroutine above runs. The subscription type chosen below therefore uses
        // the current symbolType.
        if (symbolType == null) {
            states.isIndex.value = false
        } else {
            states.isIndex.value = symbolType == SymbolType.INDEX
        }

        // A change of period or adjust method alone skips this reset. For example, switching from
        // day to week on the same symbol only resubscribes with the new klineType.
        if (exchange != null && symbol != null &&
            (symbol != states.stockState.symbol.value || exchange.typeToExchange() != states.stockState.exchange.value)
        ) {
            states.stockState.symbol.value = symbol
            states.stockState.exchange.value = exchange.typeToExchange()
            // 交易相关状态
            states.tradeState.lastId.value = null
            states.tradeState.list.clear()
            states.tradeState.paging.reset()
            states.tradeState.paging.records.clear()
            states.tradeState.paging.loadState.value = LoadState.Loading()
            states.tradeState.lastId.value = null
            vm.initialize()
            // Requests fresh data after initialize so the new symbol's chart and trades load at
            // once.
            vm.requestData()

            // For HK, type is 135 in grey market and 331 otherwise, as in the trading-session
            // effect.
            if (states.stockState.exchange.value == Exchange.HK) {
                states.dayTimeSize.value = if (states.isGreyMkt.value) 135 else 331
            }
        }

        // Built from the stockState just updated, so this pass subscribes to the new code and not
        // the bean remembered from the previous composition.
        val baseCode = if (states.isIndex.value) states.stockState.getISymbolName() else states.stockState.getISymbolId()
        val stockExchange = states.stockState.exchange.value.type
        stock = StockBaseBean(
            baseCode, stockExchange, ""
        )

        // 选择唯一的订阅类型
        val subscribeType: SubscribeType = when {
            // The index check comes first, so an index on any exchange gets IndexKline. Its bean
            // uses the symbol name for both the first and last fields, while the code list carries
            // the symbol id.
            states.isIndex.value -> {
                SubscribeType.IndexKline(
                    IndexUIBean(
                        stock.getISymbolName(),
                        "",
                        stock.exchangeType.typeToExchange(),
                        stock.getISymbolName()
                    ),
                    listOf(stock.getISymbolId()),
                    mapOf(
                        "klineType" to states.timePeriod.value.type
                    )
                )
            }
            // These branches compare the raw exchange parameter, not stockState. A US option is
            // subscribed by symbol name.
            exchange == Exchange.USOption.type -> {
                SubscribeType.USOptionKline(
                    stock,
                    listOf(stock.getISymbolName()),
                    mapOf(
                        "klineType" to states.timePeriod.value.type
                    )
                )
            }
            // The HK kline sends no adjust parameter.
            exchange == Exchange.HK.type -> {
                SubscribeType.KLine(
                    stock,
                    listOf(stock.getISymbolId()),
                    states.timePeriod.value.type,
                    mapOf(
                        "klineType" to states.timePeriod.value.type
                    )
                )
            }
            else -> {
                // Adjust is sent only for periods where showEx() is true. For other periods None's
                // code is sent whatever the user picked.
                SubscribeType.KLine(
                    stock,
                    listOf(stock.getISymbolId()),
                    states.timePeriod.value.type,
                    mapOf(
                        "klineType" to states.timePeriod.value.type,
                        "adjust" to if (states.timePeriod.value.showEx()) states.chartAdjustMethod.value.toCode() else ChartAdjustMethod.None.toCode()
                    )
                )
            }
        }

        // US options use the option trade channel keyed by name, and every other exchange uses the
        // plain trade channel keyed by id.
        SocketManage.subscribe(subscribeType)
        if (exchange == Exchange.USOption.type) {
            SocketManage.subscribe(SubscribeType.USOptionTrade(stock, listOf(stock.getISymbolName())))
        } else {
            SocketManage.subscribe(SubscribeType.Trade(stock, listOf(stock.getISymbolId())))
        }
        lastSymbolType = states.isIndex.value
        // subscribeType is captured from this run, so disposal removes exactly the kline
        // subscription opened here before the next run opens another.
        onDispose {
            SocketManage.unsubscribe(subscribeType)
            if (exchange == Exchange.USOption.type) {
                SocketManage.unsubscribe(SubscribeType.USOptionTrade(stock, listOf(stock.getISymbolName())))
            } else {
                SocketManage.unsubscribe(SubscribeType.Trade(stock, listOf(stock.getISymbolId())))
            }
        }
    }
    LaunchedEffect(Unit) {
        // Registered once and bound to this effect's coroutine scope. Each WSTradeBean goes to
        // index 0, so the newest trade is first, and other payloads are ignored.
        Bus.channel("WS_TRADE_BEAN").observe(this) { bean ->
            if (bean is WSTradeBean) {
                states.tradeState.list.add(0, bean)
            }
        }
    }
    LaunchedEffect(states.lastKline.value) {
        // Null values are skipped, so clearing the cache entry leaves the view model's last kline
        // unchanged.
        if (states.lastKline.value != null) {
            eventAction?.updateLastKline?.invoke(states.lastKline.value!!)
        }
    }
    // 订阅成交推送
    DisposableEffect(symbol, exchange) {
        // Keyed only on symbol and exchange. It uses the stock bean as it stands when this effect
        // runs.
        if (exchange == Exchange.USOption.type) {
            SocketManage.subscribe(SubscribeType.USOptionTrade(stock, listOf(stock.getISymbolName())))
        } else {
            SocketManage.subscribe(SubscribeType.Trade(stock, listOf(stock.getISymbolId())))
        }
        onDispose {
            if (exchange == Exchange.USOption.type) {
                SocketManage.unsubscribe(SubscribeType.USOptionTrade(stock, listOf(stock.getISymbolName())))
            } else {
                SocketManage.unsubscribe(SubscribeType.Trade(stock, listOf(stock.getISymbolId())))
            }
        }
    }
    // 交易盘对话框
    val tradingSessions = remember {
        // Built once and kept in this fixed order as the dialog's options.
        listOf(TradingSessionType.TradingBefore, TradingSessionType.IntraDay, TradingSessionType.TradingAfter, TradingSessionType.AllTime)
    }
    // The selection is cast to TradingSessionType. When the callback changes
    // states.tradingSession, the session effect above runs again.
    RadioDialog(
        show = states.showTradingSession,
        title = stringResource(id = R.string.chart_trading_session),
        selection = states.tradingSession.value,
        data = tradingSessions,
        onClick = {
            eventAction?.chooseTradingSession?.invoke(it as TradingSessionType)
        }
    )
    // 简洁顶部信息框
    if (states.kLineSelectorEntity.value != null && isTrade && !ignorePopUp) {
        // In trade mode the info pane floats in a Popup 25dp down, unless ignorePopUp is set.
        // Outside trade mode it appears in the layout's top slot instead, so at most one pane
        // shows.
        Popup(
            offset = IntOffset(0, 25.dp.toIntPx())
        ) {
            Column(Modifier.fillMaxWidth()) {
                KlineInfoPane(kline = states.kLineSelectorEntity.value!!)
            }
        }
    }
    // 时间段对话框
    TimeRangeDialog(
        show = states.showDialogtimePeriod,
        list = states.dialogtimePeriod.value,
        selectTime = states.timePeriod.value,
        exchange = states.stockState.exchange.value,
        onDismissRequest = { eventAction?.dismissTimePeriod?.invoke() },
        onSelectTimeConfirm = {
            eventAction?.dismissTimePeriod?.invoke()
            eventAction?.chooseTimePeriod?.invoke(it)
        }
    )
    // 行情设置对话框
    QueteSettingDialog(
        show = states.showDialogSet,
        listEx = states.chartAdjustMethods.value,
        listType = states.chiefChartTypes.value,
        listHeight = states.chartHeights.value,
        selectEx = states.chartAdjustMethod.value,
        selectType = states.chartType.value,
        selectHeight = states.chartHeight.value,
        showPrice = states.showPrice.value,
        showSellBuyPoint = states.showSellBuyPoint.value,
        isTrade = isTrade,
        onClickEx = { eventAction?.chooseEX?.invoke(it) },
        onClickType = { eventAction?.chooseChartType?.invoke(it) },
        onClickHeight = { eventAction?.chooseHeight?.invoke(it) },
        onDismissRequest = { eventAction?.showQuoteSettingDialog?.invoke(false) },
        onClickSellBuyPoint = { eventAction?.showSellBuyPoint?.invoke() },
        onClickPrice = { eventAction?.showPrice?.invoke() }
    )
    // 下单对话框
    if (states.showDealBottom.value) {
        // Composed only while showDealBottom is true, so the dialog leaves composition when the
        // flag clears.
        DealBottomDialog(
            states.tradeStateDialog,
            exchange = states.stockState.exchange.value,
            showState = states.showDealBottom,
            preClose = states.preClose.value,
            timeZone =
            when (states.stockState.exchange.value.type) {
                // US and US options use New York time, HK uses Hong Kong, and every other exchange
                // type uses Shanghai.
                Exchange.US.type -> "America/New_York"
                Exchange.HK.type -> "Asia/Hong_Kong"
                Exchange.USOption.type -> "America/New_York"
                else -> "Asia/Shanghai"
            },
            loadMore = { eventAction?.tradDialogLoadMore?.invoke() },
            refreshDistributed = { eventAction?.getTradeDistributedData?.invoke() },
            onDismissRequest = { eventAction?.showDealBottom?.invoke() },
            update = { eventAction?.updateDialogRecord?.invoke() }
        )
    }
    // 十字光标提示框 & 图表层
    StackedTopLayout(
        modifier = Modifier.fillMaxWidth(),
        top = {
            if (states.kLineSelectorEntity.value != null && !isTrade) {
                // blockTouch is applied to the pane here, over the chart.
                Column(Modifier.fillMaxWidth()) {
                    KlineInfoPane(modifier = Modifier.blockTouch(), kline = states.kLineSelectorEntity.value!!)
                }
            }
        },
        content = {
            ChartContent(
                overlayRect = overlayRect,
                states = states,
                eventAction = eventAction,
                isTrade = isTrade,
                allowDraw = isDelay,
                exchange = exchange,
                notifyAction = notifyAction
            )
        }
    )
}

/**
 * Wraps ChartUIContent. isDelay from ChartUI arrives here as allowDraw.
 */
@Composable
private fun ChartContent(
    overlayRect: MutableState<Rect>,
    states: ChartUIState,
    eventAction: ChartEventAction?,
    isTrade: Boolean,
    allowDraw: Boolean,
    exchange: String?,
    notifyAction: (KLineSelectorItem) -> Unit,
) {
    // The selector callback may deliver null. Only non-null items reach notifyAction, and
    // content() then renders the chart.
    ChartUIContent(overlayRect, states, eventAction, isTrade, allowDraw, exchange) { it?.let(notifyAction) }.content()
}

/**
 * Gives ISubscribeCode's iSymbolName and iSymbolId as getter calls, used for StockBaseBean and for
 * state that implements the interface.
 */
private fun ISubscribeCode.getISymbolName(): String = iSymbolName

private fun ISubscribeCode.getISymbolId(): String = iSymbolId
