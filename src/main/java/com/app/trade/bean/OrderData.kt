/*
 * Pairs each order kind with its display indicator and its state, so display code can read
 * orderIndicator and commonOrderState from the base class without knowing the subclass. The three
 * limit-style kinds all wrap a LimitState and differ only in their indicator.
 */
package com.app.trade.bean

import com.app.base.bean.type.OrderIndicator
import com.app.trade.trade.state.data.ICommonOrder
import com.app.trade.trade.state.data.order.AuctionState
import com.app.trade.trade.state.data.order.LimitState
import com.app.trade.trade.state.data.order.MarketState

//用于委托数据展示相关

sealed class OrderData(val orderIndicator: OrderIndicator, val commonOrderState: ICommonOrder) {

    data class EnhancedLimited(val limitState: LimitState) :
        OrderData(OrderIndicator.EnhancedLimited, limitState)

    data class GreyLimited(val limitState: LimitState) :
        OrderData(OrderIndicator.GreyLimited, limitState)

    data class Limit(val limitState: LimitState) :
        OrderData(OrderIndicator.Limit, limitState)

    /**
     * Market and Auction each carry their own state type, but display code still reads it through
     * the shared ICommonOrder view.
     */
    data class Market(val marketState: MarketState) :
        OrderData(OrderIndicator.Market, marketState)

    data class Auction(val auctionState: AuctionState) :
        OrderData(OrderIndicator.Auction, auctionState)
}
