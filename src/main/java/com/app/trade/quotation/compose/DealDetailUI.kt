/*
 * Builds the trade detail screen for one instrument: a header row with exchange, name and latest
 * price, then a two-page horizontal pager of trade content. On first composition it hands the
 * exchange and symbol to the view model, scrolls to the requested page, subscribes to socket feeds
 * and refreshes data. Live values read from SocketManage maps and trade pushes from the bus are
 * passed to the view model's event action by keyed effects. Two radio dialogs pick trading session
 * and trade direction. A private tab bar switches pages and leaves out the second title for US
 * options.
 */
package com.app.trade.quotation.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.ChainSnapshotBean
import com.app.base.bean.StockBaseBean
import com.app.base.bean.WSTradeBean
import com.app.base.bean.type.DirectionData
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.TradingSessionType
import com.app.base.bus.Bus
import com.app.base.utils.kt.displayText
import com.app.base.utils.kt.toSafeBigDecimal
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.trade.quotation.vm.DealDetailUIVM
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.boldStyle
import com.app.ui.theme.captionStyle
import com.app.ui.theme.defaultTextStyle
import com.app.ui.theme.normalStyle
import com.app.ui.theme.selectedTextStyle
import com.app.ui.theme.themeColor
import com.app.ui.theme.titleStyle
import com.app.ui.theme.unselectedTextStyle
import com.app.ui.ui.compose.BackIconButton
import com.app.ui.ui.compose.TitleContainer
import com.app.ui.ui.compose.click
import com.app.ui.ui.kit.dialog.RadioDialog
import kotlinx.coroutines.launch

/**
 * 描述：交易详情页面
 */
@Composable
fun DealDetailUI(
    navController: Nav3Controller, exchange: String?, symbol: String?, tabIndex: Int = 0,
) {
    // The state and its eventAction come from the same holder. eventAction can be null, so every
    // call through it is a safe call and is skipped while it is null.
    val uivm: DealDetailUIVM = viewModel()
    val state = uivm.getState().uiState
    val eventAction = uivm.getState().eventAction
    // The pager always has two pages, matching the tab bar's indexes: 0 for trade record and 1 for
    // transaction statistics.
    val pagerState = rememberPagerState { 2 }
    // These map lookups run again on every recomposition. When a lookup returns a different
    // object, the LaunchedEffect keyed on that value restarts. Trade and realtime are keyed by
    // subscribeCode, but the option snapshot below is keyed by iSymbolId.
    val tradeData = SocketManage.tradeHK[state.stockState.subscribeCode]
    val realTime = SocketManage.realtimeHK[state.stockState.subscribeCode]
    val toChainSnapshotBean = SocketManage.optionChainSnapshots[state.stockState.iSymbolId]
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so this runs once while the screen stays in composition. A null exchange or
    // symbol returns early, and then nothing is initialized, subscribed or refreshed.
    LaunchedEffect(Unit) {
        if (exchange == null || symbol == null) return@LaunchedEffect
        uivm.init(exchange, symbol)
        // The subscription calls below read state.stockState after init, so moving them above init
        // would send whatever ids the state held before.
        pagerState.scrollToPage(tabIndex)
        // US options subscribe by iSymbolName and also take a snapshot feed. Every other exchange
        // subscribes by iSymbolId to trade and realtime feeds. The bean's third argument is always
        // an empty string here.
        if (state.stockState.exchange.value == Exchange.USOption) {
            SocketManage.subscribe(
                SubscribeType.USOptionTrade(
                    StockBaseBean(
                        state.stockState.iSymbolId, state.stockState.exchange.value.type, ""
                    ), listOf(state.stockState.iSymbolName)
                )
            )
            SocketManage.subscribe(
                SubscribeType.USOptionSnapshot(
                    DealDetailSubscribeCode(state), listOf(state.stockState.iSymbolName)
                )
            )
        } else {
            SocketManage.subscribe(
                SubscribeType.Trade(
                    StockBaseBean(
                        state.stockState.iSymbolId, state.stockState.exchange.value.type, ""
                    ), listOf(state.stockState.iSymbolId)
                )
            )
            SocketManage.subscribe(
                SubscribeType.Realtime(
                    StockBaseBean(
                        state.stockState.iSymbolId, state.stockState.exchange.value.type, ""
                    ), listOf(state.stockState.iSymbolId)
                )
            )
        }
        // The full refresh runs only after all subscriptions for this symbol have been sent.
        uivm.refreshAll()
    }
    // This restarts for each new realtime object. Null is ignored, and so are US options, because
    // their quotes arrive through the snapshot effect below.
    LaunchedEffect(realTime) {
        if (realTime == null) return@LaunchedEffect
        if (state.stockState.exchange.value == Exchange.USOption) return@LaunchedEffect
        eventAction?.updateRealTime(realTime)
    }
    // This mirrors the realtime effect: it handles snapshots only for US options and ignores null.
    LaunchedEffect(toChainSnapshotBean) {
        if (toChainSnapshotBean == null) return@LaunchedEffect
        if (state.stockState.exchange.value != Exchange.USOption) return@LaunchedEffect
        eventAction?.updateSnapshots(toChainSnapshotBean)
    }
    // The observer is registered once, with the effect's coroutine scope as its owner argument. No
    // symbol filtering happens here, so every WSTradeBean posted under this key goes to
    // upDateTrade.
    LaunchedEffect(Unit) {
        // 监听逐笔成交推送
        Bus.with<WSTradeBean>("WS_TRADE_BEAN").observe(this) {
            eventAction?.upDateTrade(it)
        }
    }
    // This restarts whenever the chosen session changes, and it also runs once on first
    // composition. Only US stocks reload, since only they show a session choice in the header.
    LaunchedEffect(
        key1 = state.session.value
    ) {
        if (state.stockState.exchange.value != Exchange.US) return@LaunchedEffect
        uivm.refreshAll()
    }

    // View消失时取消订阅盘口、成交
    DisposableEffect(Unit) {
        DealDetailDisposeEffect(state)
    }

    // The !! means session.value must be non-null whenever this dialog composes, or composition
    // throws. The cast in onClick holds because the list holds only TradingSessionType values.
    RadioDialog(
        show = state.showTradingSession,
        title = stringResource(R.string.order_trading_session),
        selection = state.session.value!!,
        data = remember {
            listOf(
                TradingSessionType.TradingBefore,
                TradingSessionType.IntraDay,
                TradingSessionType.TradingAfter
            )
        },
        onClick = { eventAction?.chooseTradingSession(it as TradingSessionType) })

    // The direction list has four entries, including NullDirection, and the cast relies on the
    // list holding only DirectionData values.
    RadioDialog(
        show = state.showDirection,
        title = stringResource(R.string.deal_type),
        selection = state.direction.value,
        data = remember {
            listOf(
                DirectionData.AllDirection,
                DirectionData.BuyDirection,
                DirectionData.SellDirection,
                DirectionData.NullDirection
            )
        },
        onClick = { eventAction?.chooseDirection(it as DirectionData) })
    // The tab bar gets the raw exchange argument, not the state's exchange. scrollToPage is a
    // suspend function, so tab selection launches it in the remembered scope.
    TitleContainer(
        header = {
            DealDetailTabBar(
                exchange = exchange, tabIndex = pagerState.currentPage, onClick = {
                    navController.back()
                }, select = {
                    coroutineScope.launch {
                        pagerState.scrollToPage(it)
                    }
                })
        }, content = {
            Column(
                modifier = Modifier.fillMaxSize(), verticalArrangement = Arrangement.Top, Alignment.Start
            ) {
                Row(
                    modifier = Modifier.height(40.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // US options are labeled "US" and not with their own exchange type. Only HK
                    // uses the HK text color.
                    Text(
                        text = if (state.stockState.exchange.value == Exchange.USOption) "US" else state.stockState.exchange.value.type,
                        color = if (state.stockState.exchange.value == Exchange.HK) themeColor(
                            AppColor.current.hkTextColor
                        ) else themeColor(AppColor.current.defaultTextColor),
                        style = defaultTextStyle()
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    // For options the header shows only the option name. Otherwise it shows symbol
                    // and stock name joined by a space, cut with an ellipsis to one line.
                    Text(
                        text = if (state.stockState.exchange.value == Exchange.USOption) displayText(
                            state.optionName.value
                        ) else "${displayText(state.stockState.symbol.value)} ${displayText(state.stock.value?.showStockName)}",
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        style = defaultTextStyle().boldStyle()
                    )
                }
                Row(
                    modifier = Modifier.height(32.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The badge shows only for US stocks: tst "1" gives the before-trading text,
                    // "3" gives the after-trading text, and any other value shows nothing.
                    if (state.stockState.exchange.value == Exchange.US && (state.realTime.value.tst == "1" || state.realTime.value.tst == "3")) {
                        //美股盘前盘后
                        Text(
                            text = if (state.realTime.value.tst == "1") stringResource(R.string.chart_before_trading)
                            else stringResource(R.string.chart_after_trading),
                            color = themeColor(AppColor.current.chartColor),
                            style = captionStyle(),
                            modifier = Modifier.click {}
                        )
                    }

                    // Price, change and change percent all take their color from the sign of
                    // changeValue through StockColor.colorForDecimal, so the three texts always
                    // share one color.
                    Text(
                        text = displayText(state.realTime.value.price),
                        color = StockColor.colorForDecimal(
                            state.realTime.value.changeValue.toSafeBigDecimal()
                        ),
                        style = titleStyle(),
                        modifier = Modifier.click {}
                    )
                    Text(
                        text = displayText(state.realTime.value.change),
                        color = StockColor.colorForDecimal(
                            state.realTime.value.changeValue.toSafeBigDecimal()
                        ),
                        style = captionStyle(),
                        modifier = Modifier.click {}
                    )
                    Text(
                        text = displayText(state.realTime.value.changeP),
                        color = StockColor.colorForDecimal(
                            state.realTime.value.changeValue.toSafeBigDecimal()
                        ),
                        style = captionStyle(),
                        modifier = Modifier.click {}
                    )

                }
                // Each page index is rendered by a DealDetailPageContent that is built anew from
                // the current state and eventAction each time the page lambda runs.
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.weight(1f).weight(1f)
                ) {
                    with(DealDetailPageContent(state, eventAction)) { renderPage(it) }
                }
            }
        })
}

/**
 * The selected title is bold in the selected style, and the other uses the unselected normal
 * style. Title clicks only report index 0 or 1 through select. Back goes through onClick.
 */
@Composable
private fun DealDetailTabBar(
    modifier: Modifier = Modifier,
    exchange: String?,
    tabIndex: Int,
    onClick: () -> Unit,
    select: (Int) -> Unit
) {
    Row(
        modifier = modifier.fillMaxWidth().height(height = 44.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        BackIconButton(onClick)
        Spacer(Modifier.width(12.dp))
        Text(text = stringResource(R.string.trade_record),
            modifier = Modifier.click {
                select.invoke(0)
            },
            style = if (tabIndex == 0) selectedTextStyle().boldStyle() else unselectedTextStyle().normalStyle()
        )
        Spacer(Modifier.width(20.dp))
        // The raw exchange string is compared with the USOption type string, so a null exchange
        // still shows the statistics title.
        if (exchange == Exchange.USOption.type) {
            // 美股期权 屏蔽交易统计
        } else {
            Text(text = stringResource(R.string.transaction_statistics),
                modifier = Modifier.click {
                    select.invoke(1)
                },
                style = if (tabIndex == 1) selectedTextStyle().boldStyle() else unselectedTextStyle().normalStyle()
            )
        }
    }
}
