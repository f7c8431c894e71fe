/*
 * Groups the filters that pick order subsets for each order-list tab. Some filters test numeric
 * status ranges directly, while the others map the status id through OrdersStatus.fromId and ask
 * the resulting status. Every filter returns a new list and keeps the input order.
 */
package com.app.trade.bean.order

import com.app.net.api.trade.response.TradeOrderListResponse

object OrdersFilter {

    /**
     * 过滤所有订单
     */
    fun filterAllOrders(orders: List<TradeOrderListResponse>): List<TradeOrderListResponse> {
        //过滤已隐藏的订单
        return orders.filterNot { it.isHidden() }
    }

    /**
     * 显示当前订单(排除400-499及800-899状态)
     */
    fun filterCurrentOrders(orders: List<TradeOrderListResponse>): List<TradeOrderListResponse> {
        // Exact complement of filterFinishedOrders, so each order lands in exactly one of the two
        // lists. A null status makes both range checks false, so that order counts as current.
        // Example: 450 is finished and 500 is current.
        return orders.filterNot { it.statusId()?.toInt() in 400..499 || it.statusId()?.toInt() in 800..899 }
    }

    /**
     * 显示待成交订单
     */
    fun filterWaitingFilledOrders(orders: List<TradeOrderListResponse>): List<TradeOrderListResponse> {
        // Grouping here depends entirely on the status flags that OrdersStatus defines for each
        // id.
        return orders.filter { OrdersStatus.fromId(it.statusId()).isWaitingFilled() }
    }

    /**
     * 显示待提交订单
     */
    fun filterWaitingSubmittedOrders(orders: List<TradeOrderListResponse>): List<TradeOrderListResponse> {
        return orders.filter { OrdersStatus.fromId(it.statusId()).isWaitingSubmitted() }
    }

    /**
     * 显示已结束订单(400-499及800-899状态)
     */
    fun filterFinishedOrders(orders: List<TradeOrderListResponse>): List<TradeOrderListResponse> {
        return orders.filter { it.statusId()?.toInt() in 400..499 || it.statusId()?.toInt() in 800..899 }
    }

    /**
     * 显示已成交订单
     */
    fun filterFinishedFilledOrders(orders: List<TradeOrderListResponse>): List<TradeOrderListResponse> {
        return orders.filter { OrdersStatus.fromId(it.statusId()).isExecuted() }
    }

    /**
     * 显示已撤销订单
     */
    fun filterCanceledOrders(orders: List<TradeOrderListResponse>): List<TradeOrderListResponse> {
        return orders.filter { OrdersStatus.fromId(it.statusId()).isCancelled() }
    }

    /**
     * 显示已拒绝订单
     */
    fun filterRefusedOrders(orders: List<TradeOrderListResponse>): List<TradeOrderListResponse> {
        return orders.filter { OrdersStatus.fromId(it.statusId()).isRejected() }
    }

    /**
     * 显示买入和卖出订单
     */
    fun filterBuySellOrders(orders: List<TradeOrderListResponse>): List<TradeOrderListResponse> {
        // The 800-899 part of this range overlaps the finished range, so those orders appear under
        // both tabs.
        return orders.filter { it.statusId()?.toInt() in 600..899 }
    }

    /**
     * 显示隐藏订单
     */
    fun filterHiddenOrders(orders: List<TradeOrderListResponse>): List<TradeOrderListResponse> {
        return orders.filter { it.isHidden() }
    }

    /**
     * 显示指定股票的订单
     */
    fun filterOrdersWithSymbol(orders: List<TradeOrderListResponse>, symbol: String): List<TradeOrderListResponse> {
        // Uses exact, case-sensitive equality, so an order whose symbol is null never matches.
        return orders.filter { it.symbol == symbol }
    }

}
