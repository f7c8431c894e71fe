/*
 * Builds the US option trading screen in Compose. All of its state comes from TradeMainVM's trade
 * states. OrderInputSection attaches the order form's effects and dialogs. A scrolling list then
 * shows an optional option chart, a collapsible chart for the underlying root code, the order
 * book, the order form and the common orders, with an index and buy/sell bar pinned over the
 * list's bottom. Both chart expand flags are loaded from UserSetInfo and written back, and several
 * effects scroll the list to the top when the symbol, root code or order book exchange changes.
 */
package com.app.trade.trade.ui.us

import kline.KLineSelectorItem

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.UserLevel
import com.app.base.utils.AppActivityManager
import com.app.base.utils.ExternalLinkUtils
import com.app.chart.ChartUI
import com.app.chart.compose.IndexUI
import com.app.chart.compose.KlineInfoPane
import com.app.chart.set.UserSetInfo
import com.app.trade.orders.bean.OrderCallback
import com.app.trade.orders.ui.commonOrdersUI
import com.app.trade.quotation.ui.RelateStockUI
import com.app.trade.trade.ui.OptionContractDropdown
import com.app.trade.trade.ui.OptionMarketPriceRow
import com.app.trade.trade.ui.OrderBookPanel
import com.app.trade.trade.ui.OrderDialogs
import com.app.trade.trade.ui.OrderFormUI
import com.app.trade.trade.ui.dialog.ChooseUSOptionDialog
import com.app.trade.trade.ui.dialog.TransactionConfirmationDialog
import com.app.trade.trade.ui.order.common.BuySellOptionCard
import com.app.trade.trade.ui.order.common.OrderDataEffects
import com.app.trade.trade.ui.order.common.PriceSideEffects
import com.app.trade.trade.vm.TradeMainVM
import com.app.ui.nav.TradeScreen
import com.app.ui.nav.UserScreen
import com.app.ui.theme.AppColor
import com.app.ui.theme.themeColor
import com.app.ui.ui.compose.autoSizeText.dpToPx
import com.app.ui.ui.compose.click
import com.app.ui.ui.compose.getHorizontalPadding

import kotlinx.coroutines.delay

/**
 * Draws no layout of its own; it only attaches the order form's price side effects, keyed to the
 * current market's exchange, along with the order data effects and the order dialogs.
 */
@Composable
fun OrderInputSection(
    tradeMainVM: TradeMainVM
) {
    // 配置状态效果
    val orderFormState = tradeMainVM.uiState.tradeStates.orderFormState
    val orderData = orderFormState.uiState.orderData
    // Reading orderData.value during composition subscribes this composable to it, so when the
    // order data is replaced the effects below are rebuilt with the new price and quantity states.
    val commonOrder = orderData.value.commonOrderState
    val price = commonOrder.priceUiState
    val quantity = commonOrder.quantityUiState
    PriceSideEffects(
        priceUiState = price,
        priceEventAction = commonOrder.priceEventAction,
        exchange = tradeMainVM.currentMarket.value.exchange
    )
    OrderDataEffects(orderData = orderData)
    OrderDialogs(orderFormState)

    // Restarts whenever the input price or input quantity changes. It runs the price onChange
    // callback, then the quantity onChange callback, and calls reset last. It goes back through
    // orderData.value so the calls reach the current common order state rather than the one
    // captured at composition.
    LaunchedEffect(price.inputPrice.value, quantity.inputQuantity.value) {
        // 价格或数量变化时触发
        orderData.value.commonOrderState.priceEventAction?.onChange?.invoke()
        orderData.value.commonOrderState.quantityEventAction?.onChange?.invoke()
        orderData.value.commonOrderState.reset()
    }
}

/**
 * Screen body. The order form's state, its event handler and the list's scroll state are shared by
 * the dialogs, the list and the bottom bar below.
 */
@Composable
fun USOptionTradeScreen(
    tradeMainVM: TradeMainVM
) {
    val orderFormState = tradeMainVM.uiState.tradeStates.orderFormState
    val wrapperState = orderFormState.uiState
    val eventHandler = orderFormState.eventAction
    val listState = rememberLazyListState()


    // Saved with rememberSaveable so the last seen symbol survives recreation. For example, if the
    // symbol stays "A" across a rotation, the effect reruns but finds "A" already stored and does
    // not scroll. Switching to "B" resets the list to the first item.
    val tempSymbol = rememberSaveable {
        mutableStateOf<String?>(null)
    }
    LaunchedEffect(tradeMainVM.currentMarket.value.symbol) {
        if (tempSymbol.value != tradeMainVM.currentMarket.value.symbol){
            // Moves to the first item at once, without animation.
            listState.requestScrollToItem(0)
        }
        tempSymbol.value = tradeMainVM.currentMarket.value.symbol
    }

    // 配置对话框
    TransactionConfirmationDialog(
        wrapperState.showTransactionConfirmation,
        wrapperState.isBuy,
        orderFormState
    ) { eventHandler?.submit?.invoke() }
    OrderInputSection(tradeMainVM)

    // 显示选项弹窗
    val showChooseUSOptionDialog = remember { mutableStateOf(false) }
    // Missing exchange or root code are passed as empty strings. A single click switches the
    // market to the picked option under the USOption exchange and closes the dialog. A double
    // click navigates to a trade destination for that symbol, only when a nav controller exists,
    // and leaves the dialog's show flag untouched.
    ChooseUSOptionDialog(
        show = showChooseUSOptionDialog,
        exchange = tradeMainVM.currentMarket.value.exchange?.type ?: "",
        symbol = tradeMainVM.snapShot.value?.getRootCode() ?:"",
        onClick = {
            tradeMainVM.updateMarket(Exchange.USOption.type,it)
            showChooseUSOptionDialog.value = false
        },
        onDoubleClick = { symbol ->
            tradeMainVM.navController.value?.let {
                TradeScreen.navigateToTrade(it, Exchange.USOption, symbol)
            }
        }
    )

    // K线选中信息弹窗
    val exchange = remember (tradeMainVM.currentMarket.value){ mutableStateOf(tradeMainVM.currentMarket.value.exchange ?: Exchange.HK) }
    // Set by either chart's notifyAction. While it is non-null, a popup shows the selected K-line
    // info 118 dp from the top, converted to pixels because IntOffset is in pixels.
    var kLineSelectorEntity by remember { mutableStateOf<KLineSelectorItem?>(null) }
    kLineSelectorEntity?.let {
        Popup(
            alignment = Alignment.TopStart,
            offset = IntOffset(0, 118.dp.dpToPx())
        ) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                KlineInfoPane(
                    Modifier,
                    it,
                )
            }
        }
    }
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The option chart's expanded flag. Like stockExpand below, it is seeded from UserSetInfo
        // with plain remember, so it does not survive recreation on its own.
        val isExpand = remember {
            mutableStateOf(UserSetInfo.getShowTradePageExpandOption())
        }
        val stockExpand = remember {
            mutableStateOf(UserSetInfo.getShowTradePageExpand())
        }
        // snapshotFlow emits the current value when collection starts, so the stored setting is
        // written once at entry and then again on every toggle of the underlying chart.
        LaunchedEffect(Unit) {
            snapshotFlow { stockExpand.value }.collect {
                UserSetInfo.setShowTradePageExpand(it)
            }
        }
        LaunchedEffect(Unit) {
            // Expanding the option chart collapses the underlying chart. Every emission, including
            // the first one and a change to false, is persisted and animates the list back to the
            // top.
            snapshotFlow { isExpand.value }.collect {
                if (it) {
                    stockExpand.value = false
                }
                UserSetInfo.setShowTradePageExpandOption(it)
                listState.animateScrollToItem(0)
            }
        }

        // UI
        Column(
            modifier = Modifier
                .background(color = themeColor(AppColor.current().background))
                .padding(getHorizontalPadding(), 0.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            OptionContractDropdown(tradeMainVM.uiState.tradeStates.selectStockState)
            OptionMarketPriceRow(tradeMainVM.uiState.tradeStates.marketDataState, isExpand)
        }
        val rootCode = tradeMainVM.snapShot.value?.getRootCode()
        val bidAskState = tradeMainVM.uiState.tradeStates.orderBookState.uiState.bidAsk.value
        // Each flag tracks only whether the root code is non-null or whether the order book has an
        // exchange. The effect therefore restarts only when one of these booleans flips, not on
        // every new snapshot or quote.
        val showState by remember(rootCode) { derivedStateOf { rootCode != null } }
        val showState2 by remember(bidAskState) { derivedStateOf { bidAskState.exchange != null } }
        LaunchedEffect(showState, showState2) {
            if (showState || showState2){
                // Waits 100 ms after either value appears before animating the list to the top; a
                // flip back to false does nothing.
                delay(100)
                listState.animateScrollToItem(0)
            }
        }
        Box(
            modifier = Modifier
        ) {
            // The 100 dp bottom padding lets the last rows scroll up past the bar drawn over the
            // bottom of this Box.
            LazyColumn(
                modifier = Modifier
                    .padding(getHorizontalPadding(), 0.dp)
                    .imePadding(),
                state = listState,
                contentPadding = PaddingValues(bottom = 100.dp),
                content = {
                    if (isExpand.value){
                        // The option chart takes its exchange and symbol from the market data
                        // state rather than currentMarket. Delay mode is on only when the user's
                        // USOption level equals DELAY.
                        item{
                            val exchange = tradeMainVM.uiState.tradeStates.marketDataState.uiState.market.value.exchange?.type
                            val symbol = tradeMainVM.uiState.tradeStates.marketDataState.uiState.market.value.symbol
                            val isDelay = LocalUserUtils.getLevel(Exchange.USOption)
                                .collectAsStateWithLifecycle().value == UserLevel.DELAY
                            ChartUI(
                                exchange = exchange, symbol = symbol,
                                tradeMainVM.tradeAccounts.value,
                                true,
                                isDelay,
                                tradeMainVM.snapShot.value?.getType(),
                                true,
                                true,
                                notifyAction = {
                                    kLineSelectorEntity = it
                                })
                        }
                    }
                    item{
                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start,
                        ) {
                            // The underlying row and its chart appear only when the snapshot has a
                            // root code, which is always shown under the US exchange.
                            tradeMainVM.snapShot.value?.getRootCode()?.let {
                                Row(
                                    modifier = Modifier.height(32.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    RelateStockUI(
                                        exchange = Exchange.US,
                                        symbol = it
                                    )
                                    Spacer(modifier = Modifier.weight(1f))
                                    // The arrow is drawn unrotated when the underlying chart is
                                    // expanded and turned 180 degrees when it is collapsed. Clicks
                                    // go through click with time = 200.
                                    Image(
                                        painter = painterResource(R.drawable.ic_index_up),
                                        contentDescription = null,
                                        modifier = Modifier
                                            .size(16.dp)
                                            .rotate(if (stockExpand.value) 0f else 180f)
                                            .click(time = 200) {
                                                // Collapsing the option chart before toggling keeps
                                                // the two charts from being open together through
                                                // this arrow. The flip in the opposite direction is
                                                // handled by the isExpand collector above.
                                                isExpand.value = false
                                                stockExpand.value = !stockExpand.value
                                            }
                                    )
                                }
                            }
                            if (stockExpand.value) {
                                // Charts the root code under the US exchange type, but delay mode
                                // is still decided by the user's USOption level.
                                ChartUI(
                                    exchange = Exchange.US.type, symbol = tradeMainVM.snapShot.value?.getRootCode(),
                                    tradeMainVM.tradeAccounts.value,
                                    isDelay = LocalUserUtils.getLevel(Exchange.USOption)
                                        .collectAsStateWithLifecycle().value == UserLevel.DELAY,
                                    isTrade = true,
                                    ignorePopUp = true,
                                    notifyAction = {
                                        kLineSelectorEntity = it
                                    })
                            }
                        }
                    }
                    item {
                        OrderBookPanel(orderBookState = tradeMainVM.uiState.tradeStates.orderBookState)
                    }
                    item {
                        OrderFormUI(orderFormState)
                    }
                    item {
                        Box(modifier = Modifier){

                        }
                    }
                    commonOrdersUI(
                        tradeMainVM.navController.value,
                        tradeMainVM.tradeAccounts,
                        exchange,
                        fromTrade = true,
                        callback = object : OrderCallback {
                            // Tapping a position switches the whole screen to that position's
                            // exchange and symbol.
                            override fun positionItemClick(exchange: String, symbol: String) {
                                tradeMainVM.updateMarket(exchange, symbol)
                            }
                        }
                    )
                }
            )

            // Declared after the LazyColumn and aligned to the Box's bottom, so it is drawn on top
            // of the list. It has an opaque background.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = themeColor(AppColor.current().background))
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                //指数
                IndexUI(Exchange.US)
                //买卖
                BuySellOptionCard(
                    hasOption = true,
                    hasSell = true,
                    hasBuy = true,
                    exchange = exchange.value ?: Exchange.HK,
                    onClickBuy = tradeMainVM.uiState.tradeStates.orderFormState.eventAction?.buy,
                    onClickSell = tradeMainVM.uiState.tradeStates.orderFormState.eventAction?.sell,
                    onClickOption = {
                        if (tradeMainVM.snapShot.value?.getRootCode() != null) {
                            // The option chooser opens only when the snapshot has a root code,
                            // since the dialog lists options by that code.
                            showChooseUSOptionDialog.value = true
                        }
                    }
                ) {
                    // Trailing action of the card. A logged-in user whose data has a password gets
                    // the middleware page opened in the main activity. Anyone else is sent to
                    // login, but only when a nav controller is available.
                    var userData = LocalUserUtils.appUser.value
                    if (userData != null && userData.hasPassword){
                        ExternalLinkUtils.openMiddlewarePage(AppActivityManager.mainActivity)
                    } else {
                        tradeMainVM.navController.value?.let {  UserScreen.navigateToLogin(it) }
                    }
                }
            }
        }
    }
}
