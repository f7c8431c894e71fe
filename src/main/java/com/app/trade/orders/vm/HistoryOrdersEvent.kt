/*
 * Bundles the history-orders callbacks in one object. The IOrderModify detail and quote actions
 * are forwarded to the supplied lambdas, and setPrice defaults to a no-op.
 */
package com.app.trade.orders.vm

import androidx.compose.runtime.Stable
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.trade.orders.bean.CurrentFilter
import com.app.trade.orders.state.IOrderModify
import java.math.BigDecimal

@Stable
data class HistoryOrdersEvent(
    val updateFilterEvent: (CurrentFilter) -> Unit,
    val showOrderDetailDialog: (TradeOrderListResponse) -> Unit,
    val quoteOrder: (TradeOrderListResponse) -> Unit,
    val detailOrder: (TradeOrderListResponse) -> Unit,
    override var setPrice: (BigDecimal) -> Unit = {}
) : IOrderModify {
    override fun onDetailOrder(tradeOrderListResponse: TradeOrderListResponse) {
        detailOrder.invoke(tradeOrderListResponse)
    }

    override fun onQuoteOrder(tradeOrderListResponse: TradeOrderListResponse) {
        quoteOrder.invoke(tradeOrderListResponse)
    }
}
