/*
 * Builds the Hong Kong and US trade screen as one composable. A fixed header holds stock selection
 * and market data. Below it a scrolling list shows a closed-session status row, an optional K-line
 * chart, the order book, the order form, the balance and the common order lists, and a bottom bar
 * with the index strip and trade buttons is laid over the list. Nearly all data comes from the
 * TradeMainVM page state, while the list scroll state, the crosshair selection, the option-dialog
 * flag and the expand flag are held here and shared across these parts. Effects send the list back
 * to the top when the symbol changes, when the chart is expanded or collapsed, and when trade or
 * bid/ask data appears.
 */
package com.app.trade.trade.ui.hk

import kline.KLineEntity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.window.Popup
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.UserLevel
import com.app.base.utils.ExternalLinkUtils
import com.app.base.utils.AppActivityManager
import com.app.chart.ChartUI
import com.app.chart.compose.CrossHairPane
import com.app.chart.compose.IndexUI
import com.app.chart.set.UserSetInfo
import com.app.trade.orders.bean.OrderCallback
import com.app.trade.orders.ui.commonOrdersUI
import com.app.trade.trade.ui.MarketDataContent
import com.app.trade.trade.ui.OrderBookPanel
import com.app.trade.trade.ui.OrderFormUI
import com.app.trade.trade.ui.SelectStockUI
import com.app.trade.trade.ui.dialog.ChooseUSOptionDialog
import com.app.trade.trade.ui.dialog.TransactionConfirmationDialog
import com.app.trade.trade.ui.order.common.BuySellOptionCard
import com.app.trade.trade.ui.us.OrderInputSection
import com.app.trade.trade.vm.TradeMainVM
import com.app.ui.nav.TradeScreen
import com.app.ui.nav.UserScreen
import com.app.ui.ui.DelayIcon
import com.app.ui.ui.compose.horizontalPadding
import com.app.ui.ui.compose.autoSizeText.toIntPx
import com.app.ui.StockColor
import com.app.ui.theme.AppColor
import com.app.ui.theme.toColor
import com.app.ui.theme.mediumTextStyle
import com.app.ui.theme.boldTextStyle
import com.app.ui.theme.themed

import kotlinx.coroutines.delay

/**
 * Takes the view model as its only input; every child panel receives its own slice of
 * tradeMainVM.uiState.pageState rather than the whole model.
 */
@Composable
fun HKAndUSTradeUI(tradeMainVM: TradeMainVM) {
    // 创建LazyColumn的滚动状态控制器
    val rememberLazyListState = rememberLazyListState()
    val state = tradeMainVM.uiState.pageState.orderFormState
    val uiState = state.uiState
    val action = state.eventAction
    // 记住上一次的symbol，监听切换
    val lastSymbol = rememberSaveable { mutableStateOf<String?>(null) }
    // Keyed on the current symbol, so it re-runs on every switch. lastSymbol survives recreation
    // through rememberSaveable, so a rotation with the same symbol does not reset the scroll. For
    // example, lastSymbol "700" and a new symbol "AAPL" jumps to item 0 without animation, then
    // stores "AAPL".
    LaunchedEffect(tradeMainVM.currentMarket.value.symbol) {
        if (lastSymbol.value != tradeMainVM.currentMarket.value.symbol) {
            rememberLazyListState.requestScrollToItem(0) // 立刻滚动到顶部
        }
        lastSymbol.value = tradeMainVM.currentMarket.value.symbol
    }
    // The confirm callback submits through the order form's event action; if that action or its
    // submit is null, confirming does nothing.
    TransactionConfirmationDialog(
        uiState.showTransactionConfirmation,
        uiState.isBuy,
        state
    ) {
        action?.submit?.invoke()
    }
    val currentMarket = tradeMainVM.currentMarket.value
    OrderInputSection(tradeMainVM)
    // Shared by the option dialog below and the bottom bar's onClickOption, which is the only
    // place that sets it to true.
    val showChooseUSOptionDialog = remember { mutableStateOf(false) }
    // A single click switches the page to the picked contract under the USOption exchange and
    // closes the dialog. A double click opens the option screen only when a nav controller exists,
    // and it leaves the dialog flag unchanged. A missing exchange or symbol is passed as an empty
    // string.
    ChooseUSOptionDialog(
        showChooseUSOptionDialog,
        currentMarket.exchange?.type ?: "",
        currentMarket.symbol ?: "",
        onClick = {
            tradeMainVM.updateMarket(Exchange.USOption.type, it)
            showChooseUSOptionDialog.value = false
        },
        onDoubleClick = {
            tradeMainVM.navController.value?.let { nav -> TradeScreen.openOption(nav, Exchange.USOption, it) }
        }
    )
    // 当前行情所属交易所
    val exchange = remember(tradeMainVM.currentMarket.value) { mutableStateOf(tradeMainVM.currentMarket.value.exchange ?: Exchange.HK) }
    //K线选中数据
    var kLineSelectorEntity = remember { mutableStateOf<KLineEntity?>(null) }
    // The crosshair popup exists only while the chart has reported a selected entity through
    // notifyAction. It is offset 118dp down, converted to pixels.
    if(kLineSelectorEntity.value != null){
        Popup(offset = IntOffset(0, 118.dp.toIntPx())) {
            Column(modifier = Modifier.fillMaxWidth()){
                CrossHairPane(entity = kLineSelectorEntity.value!!)
            }
        }
    }
    Column(Modifier) {
        //是否展开K线的状态
        val isExpand = remember{mutableStateOf<Boolean>(UserSetInfo.showTradePageExpand)}
        // snapshotFlow emits the current value first. On first composition it therefore writes the
        // stored value back to UserSetInfo and scrolls to the top. Each later toggle persists the
        // new state and animates the list back to item 0.
        LaunchedEffect(Unit) {
            snapshotFlow { isExpand.value }
                .collect {
                    //将展开的状态存入缓存
                    UserSetInfo.showTradePageExpand = it
                    rememberLazyListState.animateScrollToItem(0)
                }
        }
        Column(
            Modifier
                .background(AppColor.colors.pageBackground.toColor())
                .padding(horizontal = horizontalPadding)
        ){
            SelectStockUI(selectStockState = tradeMainVM.uiState.pageState.selectStockState)
            // Receives the expand state itself rather than its value, so the toggle inside market
            // data drives both the chart item below and the effect above.
            MarketDataContent(tradeMainVM.uiState.pageState.marketDataState, isExpand)
        }
        val tradeBean = tradeMainVM.uiState.pageState.marketDataState.uiState.trade.value
        val bidAskState = tradeMainVM.uiState.pageState.orderBookState.uiState.bidAsk.value
        // Both flags are keyed on the value read in this composition: showState is true once a
        // trade bean exists, and showState2 is true once the bid/ask data carries an exchange.
        val showState by remember(tradeBean) { derivedStateOf { tradeBean != null } }
        val showState2 by remember(bidAskState) { derivedStateOf { bidAskState.exchange != null } }
        // 自动滚动到顶部
        LaunchedEffect(
            key1 = showState,
            key2 = showState2
        ) {
            // Runs again whenever either flag flips. The 100 ms delay gives the list time to lay
            // out the newly shown items before scrolling. If both flags are false, nothing
            // scrolls.
            if (showState || showState2) {
                delay(100)
                rememberLazyListState.animateScrollToItem(0)
            }
        }
        Box(Modifier){
            // The 100dp bottom content padding lets the last items scroll clear of the bottom bar,
            // which is drawn over the list in the same Box.
            LazyColumn(
                modifier = Modifier
                    .padding(horizontal = horizontalPadding)
                    .imePadding(),
                state = rememberLazyListState,
                contentPadding = PaddingValues(bottom = 100.dp)
            ) {
                item {
                    // Shown only when a trade bean exists and is not trading. It shows the title
                    // plus the formatted time, then the change text, coloured by the sign that
                    // colorForDecimal reads from isCurrentRice.
                    if (tradeBean != null && !tradeBean.isTrading()) {
                        val realTimeBean = tradeMainVM.uiState.pageState.marketDataState.uiState.price.value
                        Row(
                            Modifier.height(32.dp),
                           verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                tradeBean.getTitle() + stringResource(
                                    R.string.time_new_york, tradeBean.obtainTime()
                                ),
                                Modifier,
                                lineHeight = 18.sp,
                                style = mediumTextStyle.themed()
                            )
                            Spacer(modifier = Modifier.size(8.dp))
                            Text(
                                text = tradeBean.changeDes,
                                modifier = Modifier.weight(1f, false).padding(end = 8.dp),
                                lineHeight = 18.sp,
                                style = boldTextStyle.themed().copy(
                                    color = StockColor.colorForDecimal(tradeBean.isCurrentRice)
                                )
                            )
                            DelayIcon(
                                exchange = realTimeBean.exchange
                            )
                        }
                    }
                }
                item {
                    // The chart is composed only while expanded. isDelay compares the user's level
                    // for the market's exchange against DELAY, using HK when the exchange is null.
                    // isGreyMkt falls back to false when no symbol info is loaded.
                    if (isExpand.value) {
                        val marketState = tradeMainVM.uiState.pageState.marketDataState.uiState.market
                        ChartUI(
                            marketState.value.exchange?.type,
                            marketState.value.symbol,
                            tradeMainVM.currentAccount.value,
                            isDelay = LocalUserUtils.getLevel(marketState.value.exchange ?: Exchange.HK)
                                .collectAsStateWithLifecycle().value == UserLevel.DELAY,
                            uiKey = true,
                            isTrade = true,
                            ignorePopUp = true,
                            isGreyMkt = tradeMainVM.tradeSymbolInfo.value?.isSuspended ?: false,
                            notifyAction = { kLineSelectorEntity.value = it },
                        )
                    }
                }

                item {
                    OrderBookPanel(tradeMainVM.uiState.pageState.orderBookState)
                }
                item {
                    OrderFormUI(tradeMainVM.uiState.pageState.orderFormState)
                }
                item {
                    BalanceUI()
                }
                // Adds its own items to this list. Tapping a position switches the whole page to
                // that exchange and symbol through updateMarket.
                commonOrdersUI(
                    controller = tradeMainVM.navController.value,
                    currentExchange = exchange,
                    currentAccount = tradeMainVM.currentAccount,
                    fromTrade = true,
                    callback = object : OrderCallback {
                        override fun positionItemClick(exchange: String, symbol: String) {
                            tradeMainVM.updateMarket(exchange, symbol)
                        }
                    }
                )
            }
            // Drawn after the list in the Box and aligned to the bottom, so it overlays the list's
            // lower edge.
            Column(
                Modifier
                    .fillMaxWidth()
                    .background(AppColor.colors.pageBackground.toColor())
                    .align(Alignment.BottomCenter)
            ) {
                val marketExchange = state.uiState.currentMarket.value.exchange
                if (marketExchange != null) {
                    // HK keeps the HK index and every other non-null exchange maps to the US
                    // index; for example, USOption shows the US index. No index is shown while the
                    // exchange is null.
                    val indexExchange = remember(marketExchange) {
                        if (marketExchange == Exchange.HK) Exchange.HK else Exchange.US
                    }
                    IndexUI(indexExchange)
                }
                //是否显示美股期权选择界面
                val isUSOption = tradeMainVM.currentMarket.value.exchange == Exchange.US
                // The buy and sell handlers come from the nullable event action, so either can be
                // null. The exchange passed in defaults to HK when the current market has none.
                BuySellOptionCard(
                    isUSOption,
                    hasSell = true,
                    hasBuy = true,
                    exchange = exchange.value,
                    onClickBuy = tradeMainVM.uiState.pageState.orderFormState.eventAction?.buy,
                    onClickSell = tradeMainVM.uiState.pageState.orderFormState.eventAction?.sell,
                    onClickOption = { showChooseUSOptionDialog.value = true },
                    onClickAccount = {
                        val user = LocalUserUtils.getAppUser().value
                        if (user?.hasPassword == true) {
                            // Reached only when a logged-in user has a password.
                            ExternalLinkUtils.openMiddlewarePage(AppActivityManager.mainActivity)
                        } else {
                            // Covers both a missing user and a user without a password; it
                            // navigates only if a nav controller is set.
                            tradeMainVM.navController.value?.let { nav ->
                                UserScreen.navigateToLogin(nav)
                            }
                        }
                    }
                )
            }
        }
    }

}
