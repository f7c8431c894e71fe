/*
 * Holds the history screen's state as Compose MutableState fields, so each write is observed by
 * readers, while fixed lists supply header columns, filter choices and sort choices; defaults are
 * all orders, sorted by time, descending.
 */
package com.app.trade.orders.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.sealed.OrdersHeader
import com.app.base.bean.sealed.OrdersSortType
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.trade.orders.bean.CurrentFilter
import com.app.ui.bean.ListSort

@Stable
data class HistoryUiState(
    val filterCondition: MutableState<CurrentFilter> = mutableStateOf(CurrentFilter.All),
    val sortType: MutableState<OrdersSortType> = mutableStateOf(OrdersSortType.TimeType),
    val currentSort: MutableState<ListSort> = mutableStateOf(ListSort.DESC),
    val showSortDialog: MutableState<Boolean> = mutableStateOf(false),
    val showFilterDialog: MutableState<Boolean> = mutableStateOf(false),
    val showOrderDetailDialog: MutableState<Boolean> = mutableStateOf(false),
    val currentOrderItem: MutableState<TradeOrderListResponse?> = mutableStateOf(null),
    var dataAllList: MutableState<List<TradeOrderListResponse>> = mutableStateOf(emptyList()),
    val dataFilterList: MutableState<List<TradeOrderListResponse>> = mutableStateOf(emptyList()),
) {
    /**
     * These lists sit in the class body, so they are left out of equals, hashCode and copy, and
     * every instance builds its own.
     */
    val headerList: ArrayList<OrdersHeader> = arrayListOf(
        OrdersHeader.DirectionType,
        OrdersHeader.SymbolType,
        OrdersHeader.RealPriceType,
        OrdersHeader.TotalFilledType,
    )
    /**
     * The first choice, All, is also the default of filterCondition.
     */
    val filterList: ArrayList<CurrentFilter> = arrayListOf(
        CurrentFilter.All,
        CurrentFilter.Executed,
        CurrentFilter.CANCELED,
        CurrentFilter.REFUSED,
    )
    /**
     * TimeType, the last choice, is the default of sortType.
     */
    val sortList: ArrayList<OrdersSortType> = arrayListOf(
        OrdersSortType.NumType,
        OrdersSortType.StateType,
        OrdersSortType.BuySellType,
        OrdersSortType.SymbolType,
        OrdersSortType.TimeType,
    )
}
