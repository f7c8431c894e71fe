/*
 * Renders an orders section inside a lazy list: a sticky header with two error dialogs and a tab
 * row, followed by one item that shows the panel for the selected tab. commonOrdersUI looks up
 * OrdersVm in both the header and the body. The header binds the controller, subscribes to
 * position socket pushes and three bus events, and passes account changes to the VM. The body
 * switches on vm.orders.uiState.currentView to show positions, current orders or history.
 * OrdersTabRow shows each tab's count and sends taps through state.event, with a 200 ms click
 * throttle kept in the shared lastClickTime value.
 */
package com.app.trade.orders.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.sealed.OrdersView
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.TradeAccountListResponse
import com.app.base.bus.Bus
import com.app.net.api.trade.response.BalanceDetailResponse
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.trade.orders.bean.OrderCallback
import com.app.trade.orders.state.OrdersState
import com.app.trade.orders.vm.OrdersVm
import com.app.trade.trade.ui.dialog.showOrderNewFailedDialog
import com.app.trade.trade.ui.dialog.showSubmitValidationErrDialog
import com.app.ui.theme.AppColor
import com.app.ui.theme.colorResource
import com.app.ui.theme.selectedFont
import com.app.ui.theme.selectedTextStyle
import com.app.ui.theme.unselectedFont
import com.app.ui.theme.unselectedTextStyle
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime

/**
 * 订单（Orders）通用 UI 入口 Composable + TabRow
 *
 * 包含：
 *  - [OrdersTabRow]：订单标签栏（持仓/当前/历史 + 设置图标）
 *  - [commonOrdersUI]：LazyListScope 扩展，渲染 TabRow 头部与标签内容
 */

// ==================== 订单标签栏 ====================

/**
 * 订单标签栏 Composable：持仓/当前/历史 + 设置图标
 */
@Composable
fun OrdersTabRow(state: OrdersState) {
    val uiState = state.uiState
    val event = state.event

     Row(
        Modifier
            .height(44.dp)
            .fillMaxWidth()
            .background(colorResource(AppColor.current.background)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
         for (viewItem in uiState.viewList) {
             // The badge count is the size of the matching list in the sub-state, so a HoldList
             // tab with 3 positions is labelled with its showString followed by " (3)".
             val numberCount: Int = when (viewItem) {
                 is OrdersView.HoldList -> {
                     uiState.positionState.state.positionList.value.size
                 }
                 is OrdersView.Current -> {
                     uiState.currentState.state.dataAllList.value.size
                 }

                 is OrdersView.History -> {
                     uiState.historyState.state.dataAllList.value.size
                 }
             }

                 // Selection is an equality check against currentView, so it changes only when
                 // selectEvent updates that state.
                 val isSelected = viewItem == uiState.currentView.value

                 Column(
                     modifier = Modifier
                         .fillMaxHeight()
                         .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                             val now = System.currentTimeMillis()
                             // Taps are throttled by the shared lastClickTime value: if the last
                             // accepted click was at 1000 ms, a tap at 1150 is dropped and a tap
                             // at 1200 is accepted. The settings icon uses the same value, so a
                             // quick tap on a tab also blocks the icon for 200 ms.
                             if (now - 200 >= lastClickTime()) {
                                 event.selectEvent(viewItem); setLastClickTime(now)
                             }

                         },
                     horizontalAlignment = Alignment.CenterHorizontally
                 ) {
                     Spacer(Modifier.height(11.dp))
                     Text(
                         text = viewItem.showString() + " ($numberCount)",
                         style = if (isSelected) selectedTextStyle(selectedFont()) else unselectedTextStyle(unselectedFont())
                     )
                     // The weighted spacer pushes the indicator bar to the bottom of the 44 dp
                     // row.
                     Spacer(modifier = Modifier.weight(1f))
                     // The 16 dp by 4 dp indicator bar is drawn only under the selected tab.
                     if (isSelected) Spacer(
                         Modifier
                             .height(4.dp)
                             .width(16.dp)
                             .background(colorResource(AppColor.current.indicator), RoundedCornerShape(10.dp))
                     )
                 }
                 // The 20 dp gap follows every tab, including the last one, before the flexible
                 // spacer.
                 Spacer(Modifier.width(20.dp))
             }

            // This weight takes up the remaining width, so the settings icon sits at the far end
            // of the row.
            Spacer(modifier = Modifier.weight(1f))

            Image(
                painter = painterResource(R.mipmap.icon_account_setting),
                contentDescription = "",
                modifier = Modifier
                    .size(16.dp)
                    .clickable(interactionSource = MutableInteractionSource(), indication = null) {
                        val now = System.currentTimeMillis()
                        if (now - 200 >= lastClickTime()) {
                            // The settings tap goes through the same 200 ms throttle as the tab
                            // taps before it calls settingEvent.
                            event.settingEvent(); setLastClickTime(now)
                        }
                    },
                colorFilter = ColorFilter.tint(colorResource(AppColor.current.iconTint))
            )



    }
}

// ==================== 订单 TabRow 容器 ====================

/**
 * 订单标签栏容器 Composable（桥接 OrdersTabRow）
 */
@Composable
fun showOrdersTabRow(state: OrdersState) {
    // Passes state straight to OrdersTabRow without changing it.
    OrdersTabRow(state)
}

// ==================== 入口扩展 ====================

/**
 * Orders 模块统一入口
 * 头部：订单弹窗与 TabRow，并订阅持仓推送与刷新事件
 * 主体：持仓 / 当前订单 / 历史订单切换
 *
 * @param controller      Nav3Controller，传给 ViewModel
 * @param currentAccount  当前交易账户 MutableState，变化时重新设置 ViewModel 的账户
 * @param currentExchange 当前交易所 MutableState
 * @param isHide          是否隐藏资产（默认 false）
 * @param fromTrade       是否从交易页进入
 * @param callback        订单回调，传给 ViewModel
 */
fun LazyListScope.commonOrdersUI(  controller: Nav3Controller?,
                                   currentAccount: MutableState<out TradeAccountListResponse?>,
                                   currentExchange: MutableState<Exchange>,
                                   isHide: MutableState<Boolean> = mutableStateOf(false),
                                   fromTrade: Boolean = false,
                                   callback: OrderCallback? = null){


    stickyHeader {
        // The header and the body item both call viewModel(), so they get the same OrdersVm when
        // they resolve the same ViewModelStoreOwner.
        val vm: OrdersVm = viewModel()
        val scope = rememberCoroutineScope()
        // 绑定 Nav3Controller 到 ViewModel
        LaunchedEffect(Unit) {
            // With a Unit key this runs once while the header stays in composition, so later
            // changes to controller, fromTrade or callback are not passed to the VM.
            vm.bindController(controller, fromTrade, callback)
        }
        DisposableEffect(Unit) {
            // The subscription is made when the header enters composition and removed in
            // onDispose, so the two calls stay paired.
            SocketManage.subscribe(SubscribeType.Position.PositionInfo)
            // Three bus channels start VM work: "refreshOrder" reloads the order list,
            // "refreshPosition" passes in a BalanceDetailResponse, and "ws_reconnect" reloads
            // holdings. Each collector is started in the header's coroutine scope.
            Bus.getBus<String>("refreshOrder").collectIn(scope, 100) { vm.refreshOrderList() }
            Bus.getBus<BalanceDetailResponse>("refreshPosition").collectIn(scope, 100) { vm.updateBalanceDetail(it) }
            Bus.getBus<Any>("ws_reconnect").collectIn(scope, 100) { vm.refreshHoldings() }
            onDispose {
                SocketManage.unsubscribe(SubscribeType.Position.PositionInfo)
            }
        }

        // The key is only the account value, so a new account restarts this effect. The exchange
        // is read at that moment, and a change of exchange alone does not run it again.
        LaunchedEffect(currentAccount.value) {
            vm.setAccount(currentAccount.value, currentExchange.value)
        }


        // The dialogs read from vm.orderState, while the tab row and the body read from vm.orders.
        val os = vm.orderState
        // onClick is empty, so the callback does nothing here.
        showOrderNewFailedDialog(
            show = os.uiState.dialogs.orderNewVisible,
            msg = os.uiState.dialogs.orderNewMessage,
            onClick = {}
        )
        showSubmitValidationErrDialog(
            show = os.uiState.dialogs.submitVisible,
            submitValidationErr = os.uiState.dialogs.submitMessage
        )
        showOrdersTabRow(vm.orders)
    }


    item {
        val vm: OrdersVm = viewModel()
        val ui = vm.orders.uiState
        // The body recomposes when currentView changes and shows the panel for that tab. isHide is
        // passed on only to the positions panel.
        when (ui.currentView.value) {
            OrdersView.HoldList -> PositionPanel(ui.positionState,isHide)
            OrdersView.Current -> CurrentOrdersScreen(ui.currentState)
            OrdersView.History -> CommonHistory(ui.historyState)
            else -> {}
        }
    }



}
