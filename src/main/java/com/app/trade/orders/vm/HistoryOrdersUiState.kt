/*
 * Holds the history-orders page state as MutableState fields: the chosen filter, two dialog flags,
 * the selected order, and the full and filtered order lists. Compose recomposes readers whenever
 * these values change.
 */
package com.app.trade.orders.vm

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.sealed.OrdersHeader
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.trade.orders.bean.CurrentFilter
import com.app.ui.base.PageUiState

/**
 * dataAllList is a var, so its whole MutableState holder can be replaced, unlike the other fields.
 */
@Stable
data class HistoryOrdersUiState(
    val filterCondition: MutableState<CurrentFilter> = mutableStateOf(CurrentFilter.All),
    val showFilterDialog: MutableState<Boolean> = mutableStateOf(false),
    val showOrderDetailDialog: MutableState<Boolean> = mutableStateOf(false),
    val currentOrderItem: MutableState<TradeOrderListResponse?> = mutableStateOf(null),
    var dataAllList: MutableState<List<TradeOrderListResponse>> = mutableStateOf<List<TradeOrderListResponse>>(emptyList()),
    val dataFilterList: MutableState<List<TradeOrderListResponse>> = mutableStateOf<List<TradeOrderListResponse>>(emptyList()),
) : PageUiState<TradeOrderListResponse>() {
    /**
     * These are plain ArrayLists rather than state, so Compose does not observe changes made to
     * them.
     */
    val headerList = arrayListOf(
        OrdersHeader.DirectionType,
        OrdersHeader.SymbolType,
        OrdersHeader.RealPriceType,
        OrdersHeader.OrderTimeType,
    )
    /**
     * The list starts with CurrentFilter.All, which is also the default value of filterCondition.
     */
    val filterList = arrayListOf(
        CurrentFilter.All,
        CurrentFilter.Pending,
        CurrentFilter.PendingApproval,
        CurrentFilter.Executed,
        CurrentFilter.CANCELED,
        CurrentFilter.REFUSED
    )
}
