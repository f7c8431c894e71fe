/*
 * Holds Compose-observable state for the current-orders list: the filter choice, the sort key and
 * direction, one visibility flag per dialog, the tapped order, and both the full and the filtered
 * order lists. Each field is a MutableState, so UI that reads its value recomposes when it is set.
 * headerList, filterList and sortList are fixed option lists in display order.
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

/**
 * Only constructor parameters take part in equals and copy, so a copy gets fresh body fields such
 * as orderIds, isContinuousCancelSuccess and showModifyPriceDialog.
 */
@Stable
data class CurrentUiState(
    //过滤的条件：全部、挂单、待确认
    val filterCondition: MutableState<CurrentFilter> = mutableStateOf(CurrentFilter.All),
    //按什么排序：代码、状态、方向、小时
    val sortType: MutableState<OrdersSortType> = mutableStateOf(OrdersSortType.TimeType),
    //当前排序：降序、升序、
    val currentSort: MutableState<ListSort> = mutableStateOf(ListSort.DESC),
    // 点击 排序图标 时，展示 排序类型 弹框
    val showSortDialog: MutableState<Boolean> = mutableStateOf(false),

    // 点击 过滤图标 时，展示 过滤类型 弹框
    val showFilterDialog: MutableState<Boolean> = mutableStateOf(false),

    // 多头 空头 点击 触发 弹框确认
    val showFastTransactionConfirmation: MutableState<Boolean> = mutableStateOf(false),
    //待成交点击弹框 -- 订单详情
    val showOrderDetailDialog: MutableState<Boolean> = mutableStateOf(false),
    //改单 -- 更新订单的弹框
    val showModifyOrderConfirmationDialog: MutableState<Boolean> = mutableStateOf(false),
    //释放 -- 给一个二次确认的弹框
    val showReleaseOrderConfirmationDialog: MutableState<Boolean> = mutableStateOf(false),
    //撤单二次确认的弹框
    val showCancelOrderConfirmationDialog: MutableState<Boolean> = mutableStateOf(false),
    //全部撤单二次确认的弹框
    val showCancelAllDialog: MutableState<Boolean> = mutableStateOf(false),
    //存储当前待成交点击的item
    val currentOrderItem: MutableState<TradeOrderListResponse?> = mutableStateOf(null),

    // 全部的数据源
    var dataAllList: MutableState<List<TradeOrderListResponse>> =  mutableStateOf(emptyList()),
    // 过滤后的数据列表
    val dataFilterList: MutableState<List<TradeOrderListResponse>> = mutableStateOf(emptyList())
){
    val headerList: ArrayList<OrdersHeader> = arrayListOf(
        OrdersHeader.DirectionType,
        OrdersHeader.SymbolType,
        OrdersHeader.RealPriceType,
        OrdersHeader.TotalFilledType,
    )

    val filterList: ArrayList<CurrentFilter> = arrayListOf(
        CurrentFilter.All,
        CurrentFilter.Pending,
        CurrentFilter.PendingApproval,
    )

    /**
     * The default sortType, TimeType, is the last option in this list.
     */
    val sortList:  ArrayList<OrdersSortType> = arrayListOf(
        OrdersSortType.NumType,
        OrdersSortType.StateType,
        OrdersSortType.BuySellType,
        OrdersSortType.SymbolType,
        OrdersSortType.TimeType
    )

    /**
     * Returns the same MutableState object as currentSort, so a write through either name is seen
     * by both.
     */
    val sortState get() = currentSort

    /**
     * A plain var rather than MutableState, so changing it does not cause recomposition.
     */
    var isContinuousCancelSuccess = false
    /**
     * A HashSet keeps each id only once, and changes to it are not observed by Compose.
     */
    val orderIds = HashSet<String>()
    var originalAllListOnWay: List<TradeOrderListResponse> = emptyList()
    val showModifyPriceDialog: MutableState<Boolean> = mutableStateOf(false)
}
