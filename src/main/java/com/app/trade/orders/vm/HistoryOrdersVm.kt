/*
 * Backs the history orders screen by holding its UI state, turning user events into state changes
 * or navigation, and loading pages of history orders. Each event is wired at construction to a
 * private handler that receives this view model. A filter change stores the filter and resets
 * state, showing a detail stores the item and opens the dialog, and the two dialog actions close
 * it and navigate. Navigation only happens once setController has supplied a controller.
 */
package com.app.trade.orders.vm

import androidx.lifecycle.ViewModel
import com.app.base.Nav3Controller
import com.app.base.bean.BaseList
import com.app.base.bean.type.Exchange
import com.app.net.api.trade.response.OrderHistoryResponse
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.net.repository.TradeRepository
import com.app.trade.orders.bean.CurrentFilter
import com.app.ui.nav.TradeScreen

/**
 * 历史委托 ViewModel
 */
class HistoryOrdersVm() : ViewModel(){
    /**
     * Stays null until setController is called, and while it is null the handlers close the dialog
     * but skip navigation.
     */
    private var controller: Nav3Controller? = null
    val state = HistoryOrdersUiState()

    /**
     * The event names map to handlers as follows: showOrderDetailDialog opens the dialog,
     * quoteOrder navigates by order type, and detailOrder opens the detail by id.
     */
    val event = HistoryOrdersEvent(
        updateFilterEvent = { onFilterChanged(this, it) }, showOrderDetailDialog = { onOrderListLoaded(this, it) },
        quoteOrder = { onOrderSelected(this, it) }, detailOrder = { onLoadFailed(this, it) })

    /**
     * 历史委托事件
     */
    private fun onFilterChanged(vm: HistoryOrdersVm, filter: CurrentFilter) {
        vm.state.filterCondition.value = filter
        vm.state.reset()
    }

    private fun onOrderListLoaded(vm: HistoryOrdersVm, item: TradeOrderListResponse){
        vm.state.currentOrderItem.value = item
        vm.state.showOrderDetailDialog.value = true
    }

    private fun onOrderSelected(vm: HistoryOrdersVm, item: TradeOrderListResponse){
        vm.state.showOrderDetailDialog.value = false
        // US options open the option screen, options on other exchanges only close the dialog, and
        // non-options open the order detail by orderNo.
        if(item.isOption()){
            // 期权跳转逻辑
            val exchange = Exchange.forType(item.exchange)
            when(exchange){
                Exchange.US -> {
                    // A null optionSymbol is passed on as an empty string rather than skipping navigation.
                    vm.controller?.let { TradeScreen.openOption(it, Exchange.USOption, item.optionSymbol() ?: "")}
                }
                else -> {

                }
            }
        }else{
            // 股票跳转逻辑
            vm.controller?.let { TradeScreen.openOrderDetail(it, item.orderNo, true) }
        }
    }

    private fun onLoadFailed(vm: HistoryOrdersVm, item: TradeOrderListResponse){
        vm.state.showOrderDetailDialog.value = false
        // A null orderNo is passed on as an empty string.
        vm.controller?.let { TradeScreen.openOrderDetailById(it, item.orderNo ?: "", true) }
    }

    /**
     * 加载历史委托
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun loadHistoryOrders(): Result<List<TradeOrderListResponse>> {
        // The cast throws if the filter value is not a CurrentFilter, so a filter must be set
        // before loading.
        val queryParam = state.filterCondition.value as CurrentFilter
        val result = TradeRepository.orderHistory(page = state.page.intValue, rows = state.pageSize, paramType = queryParam.paramType)

        if(result.isSuccess){
            // The rows of the current page, taken from state.page and state.pageSize, are
            // converted to list items.
            val list = (result.getOrThrow() as BaseList<OrderHistoryResponse>).rows
            return Result.success(list.map { it.toTradeOrderListResponse() })
        }
        return Result.failure(result.exceptionOrNull()!!)
    }

    fun setController(controller: Nav3Controller) {
        this.controller = controller
    }
}
