/*
 * Drives an orders screen with position, current-order, history-order and form state by holding
 * Compose state holders and wiring each tab's event callbacks to private handlers here. setAccount
 * clears stale lists when the account or exchange changes, then fetches positions and the order
 * list; fetched orders are split into history and current sets, then filtered and sorted into the
 * lists the UI renders. bindController stores the navigator and callback; navigation and
 * confirmation handlers go through these nullable references and silently do nothing until they
 * are set. Order actions run in viewModelScope, flip the shared loadState around the repository
 * call, and report failures through formState's reject-reason fields.
 */
package com.app.trade.orders.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.app.base.Nav3Controller
import com.app.base.R
import com.app.base.bean.FailDataException
import com.app.base.bean.sealed.OrdersSortType
import com.app.base.bean.sealed.OrdersView
import com.app.base.bean.sealed.PositionHeader
import com.app.base.bean.sealed.formatPositionHeader
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.TradeAccountListResponse
import com.app.base.utils.mmkv.MMKVHelper
import com.app.net.api.trade.response.BalanceDetailResponse
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.net.api.trade.response.TradePositionResponse
import com.app.net.repository.TradeRepository
import com.app.trade.bean.order.OrdersFilter
import com.app.trade.orders.bean.CurrentFilter
import com.app.trade.orders.bean.OrderCallback
import com.app.trade.orders.bean.OrdersSortHelper
import com.app.trade.orders.bean.PositionSortHelper
import com.app.trade.orders.state.CurrentEvent
import com.app.trade.orders.state.CurrentState
import com.app.trade.orders.state.CurrentUiState
import com.app.trade.orders.state.FormEvent
import com.app.trade.orders.state.FormState
import com.app.trade.orders.state.FormUiState
import com.app.trade.orders.state.HistoryEvent
import com.app.trade.orders.state.HistoryState
import com.app.trade.orders.state.HistoryUiState
import com.app.trade.orders.state.OrdersEvent
import com.app.trade.orders.state.OrdersState
import com.app.trade.orders.state.OrdersUiState
import com.app.trade.orders.state.PositionEvent
import com.app.trade.orders.state.PositionState
import com.app.trade.orders.state.PositionUiState
import com.app.ui.LoadState
import com.app.ui.TradeSettings
import com.app.ui.bean.ListSort
import com.app.ui.bean.next
import com.app.ui.bean.not
import com.app.ui.nav.HomeScreen
import com.app.ui.nav.TradeScreen
import com.app.ui.toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

class OrdersVm: ViewModel() {
    /**
     * Read by refreshHoldings, refreshOrderList, updateBalanceDetail and cancelAll; the first two
     * and cancelAll return without doing anything while it is null.
     */
    private val account = mutableStateOf<TradeAccountListResponse?>(null)
    /**
     * Besides feeding the change check in setAccount, cancelAll passes it to bulkCancel as the
     * scope of the cancel and returns early when it is null.
     */
    val exchange: MutableState<Exchange?> = mutableStateOf(null)
    /**
     * Only used for position clicks when isFromTrade is set and for the confirmation prompts; when
     * null those paths skip the action entirely.
     */
    private var callback: OrderCallback? = null

    /**
     * Stays null until bindController receives a non-null value; every navigation call uses ?. so
     * taps before binding are ignored.
     */
    private var controller: Nav3Controller? = null
    /**
     * Chooses the first tab shown on bind and makes position taps go to callback instead of
     * opening a screen.
     */
    private var isFromTrade = false

    private var launch: Job? = null


    private val positionState = PositionUiState()
    /**
     * Maps the position tab's gestures: header taps resort, row taps navigate, help opens the
     * helper page.
     */
    private val positionEvent = PositionEvent(
        updateSortEvent = { sortPositions(it) },
        itemEvent = { onPositionClicked(it) },
        helpEvent = { openHomePage() }
    )
    val position = PositionState(positionState, positionEvent)

    val currentState = CurrentUiState()
    /**
     * Most "show" entries consult a confirmation setting first, while the plain entries
     * (cancelOrder, releaseOrder, modifyOrder) act at once, so a dialog's confirm button should
     * call the plain one.
     */
    private val currentEvent = CurrentEvent(
        updateSortEvent = { sortCurrentOrders(it) },
        updateFilterEvent = { filterCurrentOrders(it) },
        showCancelAllDialog = { showCurrentSheet()  },
        cancelAll = { cancelAllFromEvent() },
        subtract = { subtractCurrentOrder(it) },
        add = { addCurrentOrder(it) },
        showOrderDetailDialog = { showCurrentOrder(it) },
        modifyOrder = { order, price, qty -> modifyCurrentOrder(order, price, qty) },
        showModifyOrderDialog = { order, price, qty -> confirmModifyCurrentOrder(order, price, qty) },
        detailOrder = { openCurrentOrderDetail(it) },
        releaseOrder = { releaseCurrentOrder(it) },
        showReleaseOrder = { releaseOrderWithConfirm(it) },
        cancelOrder = { cancelCurrentOrder(it) },
        showCancelOrder = { cancelOrderWithConfirm(it) },
        quoteOrder = { viewCurrentOrderSymbol(it) },
    )
    val current = CurrentState(currentState, currentEvent)

    val historyState = HistoryUiState()
    /**
     * History orders are read-only here: only sort, filter, detail and navigation events, no order
     * actions.
     */
    private val historyEvent = HistoryEvent(
        updateSortEvent = { sortHistoryOrders(it) },
        updateFilterEvent = { filterHistoryOrders(it) },
        showOrderDetailDialog = { showHistoryOrder(it) },
        detailOrder = { openHistoryOrderDetail(it) },
        quoteOrder = { viewHistoryOrderSymbol(it) },
        historyOrders = { openTradeHistory() },
    )
    val history = HistoryState(historyState, historyEvent)

    val formState = FormUiState()
    private val formEvent = FormEvent()
    /**
     * formState carries the single reject-reason message and flag that every failing fetch or
     * order action writes into.
     */
    val form = FormState(formState, formEvent)

    // ---- 1. 二级 UI 状态 (OrdersUiState) ----
    val orderState = OrdersUiState.create(position,  current, history, form, )

    // ---- 3. 事件总线 ----
    private val orderEvent = OrdersEvent(
        settingEvent = { openHomeScreen() },
        selectEvent = { switchOrdersView(it) },
    )
    /**
     * orders is the top-level state/event pair; its events switch tabs and open the position
     * settings screen.
     */
    val orders = OrdersState(orderState, orderEvent)


    /**
     * A null controller returns before anything is stored, so isFromTrade and callback keep their
     * previous values in that case.
     */
    fun bindController(controller: Nav3Controller?, isFromTrade: Boolean, callback: OrderCallback?) {
        if (controller == null) return
        this.controller = controller
        this.isFromTrade = isFromTrade
        this.callback = callback

        // The starting tab is set only when no tab is selected yet, so a later bind keeps whatever
        // tab the user already switched to.
        if (orderState.currentView.value == null) {
            orderState.currentView.value = if (isFromTrade)  OrdersView.Current else OrdersView.HoldList
        }
        // Runs on every successful bind, so headers saved in MMKV since the last bind are picked
        // up.
        initPositionHeaders()
    }

    fun setAccount(account: TradeAccountListResponse?, exchange: Exchange?) {
        // Lists are emptied only when the exchange or account differs, so repeating the same pair
        // keeps old rows visible while the refresh runs; originalList is cleared too so a sort
        // before new data arrives cannot bring back the previous account's positions.
        if (this.exchange.value != exchange || this.account.value != account) {
            positionState.originalList = emptyList()
            positionState.positionList.value = emptyList()
            currentState.dataAllList.value =emptyList()
            currentState.dataFilterList.value = emptyList()
            historyState.dataAllList.value = emptyList()
            historyState.dataFilterList.value = emptyList()
        }
        // Assigned before the refresh calls because both read this.account rather than the
        // argument.
        this.exchange.value = exchange
        this.account.value = account
        refreshHoldings()
        refreshOrderList()
    }

    /**
     * Seeds six default headers only when MMKV holds none, then clears the list before refilling
     * it so repeated binds do not duplicate header entries.
     */
    private fun initPositionHeaders() {
        val headers = MMKVHelper
        // 检查是否已保存
        if (headers.positionHeader.isEmpty()) {
            headers.setPositionHeader(listOf(
                PositionHeader.MarketValueType.name,
                PositionHeader.RealPriceType.name,
                PositionHeader.PLTodayType.name,
                PositionHeader.PLTotalType.name,
                PositionHeader.PercentType.name,
                PositionHeader.DividendType.name
            ))
        }
        // 先清空
        positionState.positionHeaderList.clear()
        // 再从 MMKV 读取
        positionState.positionHeaderList.addAll(
            headers.positionHeader.map { it.formatPositionHeader() }
        )
    }


    // ======================重置事件==================


    private fun refreshAll() {
        // Both lists are rebuilt independently from their own dataAllList, so the call order does
        // not matter.
        applyCurrentFilterAndSort()
        applyHistoryFilterAndSort()
    }

    // ===== 应用筛选和排序 =====
    fun applyCurrentFilterAndSort() {
        // 当前委托筛选逻辑
        val filtered = when(currentState.filterCondition.value) {
            // Pending and PendingApproval narrow the list; any other filter value shows every
            // current order.
            CurrentFilter.Pending -> OrdersFilter.filterWaitingFilledOrders(currentState.dataAllList.value)
            CurrentFilter.PendingApproval -> OrdersFilter.filterWaitingSubmittedOrders(currentState.dataAllList.value)
            else -> currentState.dataAllList.value
        }

        // Only dataFilterList is replaced; dataAllList stays intact, so switching the filter back
        // restores all rows without a refetch.
        currentState.dataFilterList.value = OrdersSortHelper(
            filtered,
            currentState.sortType.value,
            currentState.currentSort.value
        )
    }
      /**
       * Executed, CANCELED and REFUSED narrow the history list; any other CurrentFilter value
       * shows all history orders.
       */
      fun applyHistoryFilterAndSort() {
         // 历史委托筛选
         val filtered = when(historyState.filterCondition.value) {
             CurrentFilter.Executed -> OrdersFilter.filterFinishedFilledOrders(historyState.dataAllList.value)
             CurrentFilter.CANCELED -> OrdersFilter.filterCanceledOrders(historyState.dataAllList.value)
             CurrentFilter.REFUSED -> OrdersFilter.filterRefusedOrders(historyState.dataAllList.value)
             else -> historyState.dataAllList.value
         }

        historyState.dataFilterList.value = OrdersSortHelper(
             filtered,
             historyState.sortType.value,
             historyState.currentSort.value
         )
     }


    /**
     * Applied only when both accountId and accountType match the selected account, so detail for
     * another account is ignored; a null positionList becomes an empty list.
     */
    fun updateBalanceDetail(data: BalanceDetailResponse) {
        if (data.accountId == account.value?.accountId && data.accountType == account.value?.accountType) {
            positionState.originalList = data.positionList ?: emptyList()
            // Sorted with the current header and direction so an incoming update keeps the user's
            // chosen order.
            positionState.positionList.value = PositionSortHelper(
                positionState.originalList,
                positionState.positionHeader.value,
                positionState.sort.value
            )
        }
    }

    // 刷新持仓
    fun refreshHoldings() {
        // Nothing is fetched until setAccount has stored an account.
        val account = this.account.value ?: return
        viewModelScope.launch {
            TradeRepository.getPositions(account.accountId, account.accountType)
                .onSuccess { list ->
                    positionState.originalList = list
                    // originalList keeps the unsorted server order so later header taps can resort
                    // from it.
                    positionState.positionList.value = PositionSortHelper(list, positionState.positionHeader.value, positionState.sort.value)
                }
                .onFailure {
                    // FailDataException messages are shown as-is; other errors use
                    // localizedMessage, or an empty string when that is null.
                    val errorMsg = when (it) {
                        is FailDataException -> it.message
                        else -> it.localizedMessage ?: ""
                    }
                    // Message is written before the flag so the dialog has its text when it opens.
                    formState.ordersNewRejectReason.value = errorMsg
                    formState.showOrdersNewRejectReason.value = true
                }
        }
    }


    /**
     * Fetches all orders once, stores the finished ones as history, then keeps the rest as current
     * orders and refreshes both filtered lists.
     */
    fun refreshOrderList() {
        val account = this.account.value ?: return
        viewModelScope.launch {
            // Finished orders (400-499, 800-899) go to the history tab, the rest stay current.
            async { TradeRepository.getAllOrderList(account.accountId, account.accountType) }.await()
                .onSuccess { historyState.dataAllList.value = OrdersFilter.filterFinishedOrders(it) }
                .map(OrdersFilter::filterCurrentOrders).onSuccess {


                // Outside the continuous-cancel mode the server list simply replaces the current
                // orders.
                if (!currentState.isContinuousCancelSuccess) {
                    currentState.dataAllList.value = it ?: emptyList()
                } else {
                    // orderIds is rebuilt from scratch on each refresh so it holds only ids the
                    // server just returned; blank ids are skipped.
                    currentState.orderIds.clear()
                    it?.forEach { order ->
                        if (!order.orderId.isNullOrBlank())
                            currentState.orderIds.add(order.orderId)
                    }

                    // Keeps local in-flight orders the server does not return yet; e.g. server A,
                    // B and in-flight B, C gives C.
                    val removeOnWay = currentState.originalAllListOnWay.filter { onWay ->
                        !currentState.orderIds.contains(onWay.orderId)
                    } ?: emptyList()
                    // A linked set keeps server orders first, then the kept in-flight ones, and
                    // drops entries equal to one already added; with the example above the result
                    // is A, B, C.
                    val toAdd = linkedSetOf<TradeOrderListResponse>().apply {
                        addAll(it)
                        addAll(removeOnWay)
                    }.toList()

                    currentState.dataAllList.value = toAdd
                }

                // Runs only when the fetch succeeded, so a failed fetch leaves the previously
                // filtered lists on screen.
                refreshAll()
            }.onFailure {
                // Same error mapping as refreshHoldings; the message goes to the shared
                // reject-reason dialog.
                val errorMsg = when (it) {
                    is FailDataException -> it.message
                    else -> it.localizedMessage ?: ""
                }
                formState.ordersNewRejectReason.value = errorMsg
                formState.showOrdersNewRejectReason.value = true
            }
        }
    }


    // ======================业务事件==================

    // ===== 持仓事件处理 =====
    private fun sortPositions(header: PositionHeader) {
        // Tapping the active header advances the direction with next(); a different header starts
        // at DESC, so two taps on a new header give DESC then next(DESC).
        if (positionState.positionHeader.value == header) {
            positionState.sort.value = positionState.sort.value.next()
        } else {
            positionState.positionHeader.value = header
            positionState.sort.value = ListSort.DESC
        }
        positionState.positionList.value = PositionSortHelper(
            positionState.originalList,
            positionState.positionHeader.value,
            positionState.sort.value
        )
    }

    /**
     * Three routes: from trade the tap goes to callback; otherwise options open the option screen
     * and other positions open quotation.
     */
    private fun onPositionClicked(response: TradePositionResponse) {
        when {
            isFromTrade -> {
                // Option positions are reported with the USOption type code instead of their own
                // exchange.
                val exCode = if (response.isOption) Exchange.USOption.type else response.exchange
                callback?.positionItemClick(exCode, response.symbol)
            }
            response.isOption -> {
                // Option positions on exchanges other than US do nothing outside the trade entry.
                if (Exchange.forType(response.exchange) == Exchange.US) {
                    with(TradeScreen) { controller?.openOption(Exchange.USOption, response.symbol) }
                }
            }
            else -> {
                with(TradeScreen) { controller?.openQuotation(Exchange.forType(response.exchange), response.symbol) }
            }
        }
    }


    // ===== 当前委托 =====

    private fun modifyCurrentOrder(
        it: TradeOrderListResponse,
        price: String,
        qty: String
    ) {
        // No confirmation here; this is the path a modify dialog calls after the user has
        // confirmed.
        modifyOrder(it, price, qty)
    }

    private fun confirmModifyCurrentOrder(
        it: TradeOrderListResponse,
        price: String,
        qty: String
    ) {
        // With confirmation on, modifyOrder runs only if callback invokes the lambda it receives;
        // with no callback the modify is dropped.
        if (TradeSettings.transactionConfirmation.value) {
            viewModelScope.launch(Dispatchers.Default) {
                val symbol = it.symbol ?: ""
                val stockName = it.stockName ?: ""
                callback?.confirmModify(price, symbol, stockName, it, true) {
                    modifyOrder(it, price, qty)
                }
            }

        } else {
            modifyOrder(it, price, qty)
        }
    }

    private fun cancelOrderWithConfirm(it: TradeOrderListResponse) {
        // With confirmation on, the order is parked in currentOrderItem for the dialog, which
        // later triggers the plain cancel event.
        if (TradeSettings.transactionConfirmation.value) {
            currentState.currentOrderItem.value = it
            currentState.showCancelOrderConfirmationDialog.value = true
        } else {
            cancelOrder(it)
        }
    }


    /**
     * Closes the detail dialog before opening the trade screen so it is not left open underneath.
     */
    private fun viewCurrentOrderSymbol(it: TradeOrderListResponse) {
        currentState.showOrderDetailDialog.value = false
        with(TradeScreen) { controller?.openTradeByCode(it) }
    }

    private fun sortCurrentOrders(type: OrdersSortType) {
        // Tapping the active sort column flips direction with not(); a new column always starts at
        // DESC.
        if (currentState.sortType.value == type) {
            currentState.currentSort.value = currentState.currentSort.value.not()
        } else {
            currentState.sortType.value = type
            currentState.currentSort.value = ListSort.DESC
        }
        applyCurrentFilterAndSort()
    }

    private fun filterCurrentOrders(filter: CurrentFilter) {
        // The filter is stored before re-applying so applyCurrentFilterAndSort reads the new
        // value.
        currentState.filterCondition.value = filter
        applyCurrentFilterAndSort()
    }

    private fun showCurrentSheet() {
        // Only opens the dialog; the bulk cancel happens when the dialog fires cancelAll.
        currentState.showCancelAllDialog.value = true
    }

    private fun cancelAllFromEvent() {
        cancelAll()
    }

    private fun subtractCurrentOrder(it: TradeOrderListResponse) {
        // Quantity steps use fastTransactionConfirmation, a separate setting from the one used by
        // modify, cancel and release.
        if (TradeSettings.fastTransactionConfirmation.value) {
            viewModelScope.launch(Dispatchers.Default) {
                val symbol = it.symbol ?: ""
                val stockName = it.stockName ?: ""
                // The step runs only if callback invokes the lambda; with no callback the step is
                // skipped.
                callback?.confirmModify(symbol, stockName, null, it, false) {
                    modifyOrderSubtractAndAdd(it, false)
                }
            }


        } else {
            modifyOrderSubtractAndAdd(it, false)
        }
    }

    private fun addCurrentOrder(it: TradeOrderListResponse) {
        // Same flow as subtractCurrentOrder but steps the quantity up.
        if (TradeSettings.fastTransactionConfirmation.value) {
            viewModelScope.launch(Dispatchers.Default) {
                val symbol = it.symbol ?: ""
                val stockName = it.stockName ?: ""
                callback?.confirmModify(symbol, stockName, null, it, false) {
                    modifyOrderSubtractAndAdd(it, true)
                }
            }

        } else {
            modifyOrderSubtractAndAdd(it, true)
        }
    }

    /**
     * Options on exchanges other than US only close the dialog without opening anything.
     */
    private fun openCurrentOrderDetail(it: TradeOrderListResponse) {
        currentState.showOrderDetailDialog.value = false
        if (it.isOption) {
            if (Exchange.forType(it.exchange) == Exchange.US) {
                with(TradeScreen) { controller?.openOption(Exchange.USOption, it.symbol ?: "") }
            }
        } else {
            with(TradeScreen) { controller?.openTradeByCode(it) }
        }
    }

    private fun releaseCurrentOrder(it: TradeOrderListResponse) {
        releaseOrder(it)
    }

    private fun releaseOrderWithConfirm(it: TradeOrderListResponse) {
        // With confirmation on, the order is stored for the release dialog instead of being
        // released now.
        if (TradeSettings.transactionConfirmation.value) {
            currentState.currentOrderItem.value = it
            currentState.showReleaseOrderConfirmationDialog.value = true
        } else {
            releaseOrder(it)
        }
    }

    private fun cancelCurrentOrder(it: TradeOrderListResponse) {
        cancelOrder(it)
    }

    private fun showCurrentOrder(it: TradeOrderListResponse) {
        // The item is set before the flag so the dialog opens with the tapped order.
        currentState.currentOrderItem.value = it
        currentState.showOrderDetailDialog.value = true
    }


    // =================历史委托==================
    private fun sortHistoryOrders(type: OrdersSortType) {
        // Same toggle rule as the current-order sort, but on the history tab's own sort state.
        if (historyState.sortType.value == type) {
            historyState.currentSort.value = historyState.currentSort.value.not()
        } else {
            historyState.sortType.value = type
            historyState.currentSort.value = ListSort.DESC
        }
        applyHistoryFilterAndSort()
    }

    private fun filterHistoryOrders(filter: CurrentFilter) {
        // Stored first so applyHistoryFilterAndSort sees the new filter.
        historyState.filterCondition.value = filter
        applyHistoryFilterAndSort()
    }


    private fun showHistoryOrder(it: TradeOrderListResponse) {
        historyState.currentOrderItem.value = it
        historyState.showOrderDetailDialog.value = true
    }

    /**
     * Mirrors openCurrentOrderDetail but closes the history tab's dialog.
     */
    private fun openHistoryOrderDetail(it: TradeOrderListResponse) {
        historyState.showOrderDetailDialog.value = false
        if (it.isOption) {
            if (Exchange.forType(it.exchange) == Exchange.US) {
                with(TradeScreen) { controller?.openOption(Exchange.USOption, it.symbol ?: "") }
            }
        } else {
            with(TradeScreen) { controller?.openTradeByCode(it) }
        }
    }

    /**
     * Closes the history detail dialog before leaving the screen.
     */
    private fun viewHistoryOrderSymbol(it: TradeOrderListResponse) {
        historyState.showOrderDetailDialog.value = false
        with(TradeScreen) { controller?.openTradeByCode(it) }
    }

    private fun openTradeHistory() {
        with(TradeScreen) { controller?.openHistoryOrder() }
    }




    private fun openHomeScreen() {
        with(HomeScreen) { controller?.openPositionSetting() }
    }

    private fun switchOrdersView(view: OrdersView) {
        // Only changes the shown tab; no data is reloaded.
        orderState.currentView.value = view
    }

    private fun openHomePage() {
        with(HomeScreen) { controller?.openPositionHelper() }
    }

    // 修改委托
    private fun modifyOrder(orderData: TradeOrderListResponse, price: String, qty: String) {
        // The order's indicator is passed to updateTrade as its type argument.
        val type = orderData.indicator
        viewModelScope.launch(Dispatchers.Default) {
            // loadState is shared by all order actions, so overlapping actions toggle the same
            // indicator.
            orderState.loadState.value = LoadState.Loading()

            val result = TradeRepository.updateTrade(
                orderData.orderId.orEmpty(),
                orderData.code ?: "",
                price,
                qty,
                type
            )
            // Three outcomes: success shows a toast, FailDataException shows its message unless
            // its code is -202, any other error shows its message or an empty string.
            val e = result.exceptionOrNull()
            if (e == null) {
                // 成功
                ToastUtils.showSucceedToastById(R.string.order_has_been_Modify)
            } else if (e is FailDataException) {
                // 失败，显示错误信息
                if (e.code != -202) {
                    formState.ordersNewRejectReason.value = e.message
                    formState.showOrdersNewRejectReason.value = true
                }
            } else {
                formState.ordersNewRejectReason.value = e.message ?: ""
                formState.showOrdersNewRejectReason.value = true
            }

            // Reset to Success on both success and failure so the loading indicator is cleared
            // after the request returns.
            orderState.loadState.value = LoadState.Success()
        }
    }

    /**
     * 修改加减
     * @param add true 加，false 减
     */
    fun modifyOrderSubtractAndAdd(orderData: TradeOrderListResponse, add: Boolean) {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                // Only the quantity changes; modifyOrder is called with an empty price.
                val qtyString = orderData.orderQuantity()

                // Empty or null quantity shows an error toast and sends "1"; a whole number like
                // "5" becomes "6" when adding or "4" when subtracting; a value with a decimal
                // point such as "2.5" is sent unchanged.
                val qty = if (qtyString.isNullOrEmpty()) {
                    ToastUtils.showErrToast("qty == null")
                    "1"
                } else if (!qtyString.contains(".") && qtyString.isNotEmpty()) {
                    // A non-numeric whole-number string makes toInt throw, which the catch below
                    // turns into an error toast.
                    var intQty: Int = qtyString.toInt()
                    if (add) intQty += 1 else intQty -= 1
                    intQty.toString()
                } else {
                    qtyString
                }

                modifyOrder(orderData, "", qty)
            } catch (e: Exception) {
                ToastUtils.showErrToast(e.message ?: "exception error")
            }
        }
    }

    /**
     * Cancels one order by id and code; the list itself is not refetched here.
     */
    private fun cancelOrder(orderData: TradeOrderListResponse) {
        viewModelScope.launch(Dispatchers.Default) {
            orderState.loadState.value = LoadState.Loading()

            val code = orderData.code ?: ""
            val orderId = orderData.orderId ?: ""

            val result = TradeRepository.cancelOrder(orderId, code)
            val e = result.exceptionOrNull()
            if (e == null) {
                // 成功
                ToastUtils.showSucceedToastById(R.string.order_cancel_submit_success)
                // Both tabs' detail dialogs are closed because the order may have been opened from
                // either tab.
                currentState.showOrderDetailDialog.value = false
                historyState.showOrderDetailDialog.value = false
            } else if (e is FailDataException) {
                // 失败
                if (e.code != -202) {
                    formState.ordersNewRejectReason.value = e.message
                    formState.showOrdersNewRejectReason.value = true
                }
            } else {
                formState.ordersNewRejectReason.value = e.message ?: ""
                formState.showOrdersNewRejectReason.value = true
            }

            orderState.loadState.value = LoadState.Success()
        }
    }

    /**
     * Same flow as cancelOrder but calls releaseOrder and shows the submitted toast on success.
     */
    private fun releaseOrder(orderData: TradeOrderListResponse) {
        viewModelScope.launch(Dispatchers.Default) {
            orderState.loadState.value = LoadState.Loading()

            val code = orderData.code ?: ""
            val orderId = orderData.orderId ?: ""

            val result = TradeRepository.releaseOrder(orderId, code)
            val e = result.exceptionOrNull()
            if (e == null) {
                // 成功
                ToastUtils.showSucceedToastById(R.string.order_has_been_submitted)
                currentState.showOrderDetailDialog.value = false
                historyState.showOrderDetailDialog.value = false
            } else if (e is FailDataException) {
                // 失败，显示错误信息
                if (e.code != -202) {
                    formState.ordersNewRejectReason.value = e.message
                    formState.showOrdersNewRejectReason.value = true
                }
            } else {
                formState.ordersNewRejectReason.value = e.message ?: ""
                formState.showOrdersNewRejectReason.value = true
            }

            orderState.loadState.value = LoadState.Success()
        }
    }

    /**
     * Needs both an account and an exchange; without either it returns and no request is made.
     */
    fun cancelAll() {
        val account = this.account.value ?: return
        val orderCode = this.exchange.value ?: return
        viewModelScope.launch(Dispatchers.Default) {
            orderState.loadState.value = LoadState.Loading()
            // Cancels by account and exchange rather than by order id, so no order list is needed.
            val result = TradeRepository.bulkCancel(account.accountId, account.accountType, orderCode)
            val e = result.exceptionOrNull()
            if (e == null) {
                ToastUtils.showSucceedToastById(R.string.order_cancel_submit_success)
                currentState.showOrderDetailDialog.value = false
                historyState.showOrderDetailDialog.value = false
            } else {
                if (e is FailDataException) {
                    if (e.code != -202) {
                        formState.ordersNewRejectReason.value = e.message
                        formState.showOrdersNewRejectReason.value = true
                    }
                } else {
                    formState.ordersNewRejectReason.value = e.message ?: ""
                    formState.showOrdersNewRejectReason.value = true
                }

            }
            // Cleared on every outcome, matching the other order actions.
            orderState.loadState.value = LoadState.Success()
        }
    }

}
