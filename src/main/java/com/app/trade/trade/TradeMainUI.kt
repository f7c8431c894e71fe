/*
 * Hosts the trade screen. TradeMainUI gets the TradeMainVM, seeds its market once, hands it the
 * nav controller, posts on the VERIFY_PASSWORD bus and holds a MaxBuy socket subscription while
 * the screen is composed. Content then draws everything from tradeVM.uiState: load state, two
 * permission dialogs that open web pages, the title bar, and a trade panel chosen by the current
 * market's exchange. Position clicks in OrdersVm call back into tradeVM.updateMarket, which
 * changes that exchange.
 */
package com.app.trade.trade

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.type.Exchange
import com.app.base.bus.Bus
import com.app.base.utils.kt.getAppString
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.trade.orders.bean.OrderCallback
import com.app.trade.orders.vm.OrdersVm
import com.app.trade.trade.ui.renderTradeTopState
import com.app.trade.trade.ui.hk.HKAndUSTradeUI
import com.app.trade.trade.ui.us.USOptionTradeScreen
import com.app.trade.trade.vm.TradeMainVM
import com.app.ui.LoadStateContent
import com.app.ui.nav.HomeScreen
import com.app.ui.ui.compose.AppTitleUI
import com.app.ui.ui.kit.dialog.SureTwoBtDialog
import com.app.ui.ui.tips.DelayTipUI
import com.app.ui.utils.web.WebType

@Composable
private fun Content(tradeVM: TradeMainVM, navController: Nav3Controller) {
    val uiState = tradeVM.uiState

    // onSuccess is empty, and the rest of Content renders whatever the load state is.
    LoadStateContent(
        uiState.loadState,
        onSuccess = { })

    // Visibility comes only from the uiState flag; confirming opens the derivative page in a web
    // view.
    SureTwoBtDialog(
        show = uiState.noPermissionDialog,
        des = stringResource(R.string.trade_no_permissions),
        title = stringResource(R.string.trade_no_permissions_title),
        sureBtText = stringResource(R.string.accout_us_open),
        onSureClick = {
            HomeScreen.openWebView(
                navController,
                WebType.DerivativeScc.url,
                getAppString(WebType.DerivativeScc.title),
                WebType.DerivativeScc
            )
        }
    )

    SureTwoBtDialog(
        show = uiState.notActivatedDialog,
        des = stringResource(R.string.permissions_have_not_been_activated_1),
        title = stringResource(R.string.permissions_have_not_been_activated),
        sureBtText = stringResource(R.string.accout_us_open),
        onSureClick = {
            HomeScreen.openWebView(
                navController,
                WebType.USOptionsOpen.url,
                getAppString(WebType.USOptionsOpen.title),
                WebType.USOptionsOpen
            )
        }
    )

    //标题、选择标的、更多 容器
    AppTitleUI(titleContent = { renderTradeTopState(uiState.topState, uiState.accountState) }, padding = 0.dp) {

        val market = uiState.topState.uiState.currentMarket
        // The exchange is recomputed only when the market value changes, so the panel below
        // switches whenever updateMarket picks a market on another exchange.
        val exchange = remember(market.value) { market.value.exchange }
        DelayTipUI(exchange = exchange, navController = navController)

        val orderViewModel: OrdersVm = viewModel()
        // Keyed on Unit, the callback is bound once when this content enters composition, not on
        // every recomposition.
        LaunchedEffect(Unit) {
            orderViewModel.bindController(navController, true, object : OrderCallback {
                override fun positionItemClick(exchange: String, symbol: String) {
                    tradeVM.updateMarket(exchange, symbol)
                }
            })
        }

        // HK is matched by type with is, while US and USOption are matched by equality; any other
        // exchange shows no panel.
        when (exchange) {
            is Exchange.HK -> {
                HKAndUSTradeUI(tradeMainVM = tradeVM)
            }

            Exchange.US -> {
                HKAndUSTradeUI(tradeMainVM = tradeVM)
            }

            Exchange.USOption -> {
                USOptionTradeScreen(tradeMainVM = tradeVM)
            }

            else -> {}
        }
    }
}

@Composable
fun TradeMainUI(navController: Nav3Controller, exchange: String, symbol: String) {
    val tradeVM = viewModel<TradeMainVM>()
    LaunchedEffect(Unit) {
        // A market the view model already holds is kept, so the arguments only seed a fresh view
        // model.
        if (!tradeVM.hasMarket()) {
            tradeVM.updateMarket(exchange, symbol)
        }
        tradeVM.setNavController(navController)

        // Posts an empty payload under the key defined at the bottom of this file.
        Bus.getBus(VERIFY_PASSWORD).post("")
    }

    DisposableEffect(key1 = Unit) {
        // The MaxBuy subscription lasts as long as this composable; onDispose removes the same
        // type.
        SocketManage.subscribe(SubscribeType.Position.MaxBuy)

        onDispose {
            SocketManage.unsubscribe(SubscribeType.Position.MaxBuy)
        }
    }

    Content(tradeVM, navController)
}

private const val VERIFY_PASSWORD = "VERIFY_PASSWORD"
