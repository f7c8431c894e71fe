/*
 * Bundles the history screen's callbacks into one value and makes it usable as an IOrderModify,
 * whose onDetailOrder and onQuoteOrder just forward to the detailOrder and quoteOrder lambdas.
 */
package com.app.trade.orders.state

import androidx.compose.runtime.Stable
import com.app.base.bean.sealed.OrdersSortType
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.trade.orders.bean.CurrentFilter
import java.math.BigDecimal

@Stable
data class HistoryEvent(
    val updateSortEvent: (OrdersSortType) -> Unit,
    val updateFilterEvent: (CurrentFilter) -> Unit,
    val showOrderDetailDialog: (TradeOrderListResponse) -> Unit,
    val quoteOrder: (TradeOrderListResponse) -> Unit,
    val detailOrder: (TradeOrderListResponse) -> Unit,
    val historyOrders: () -> Unit,
    override var setPrice: (BigDecimal) -> Unit = ::ignorePrice,
) : IOrderModify {
    companion object {
        /**
         * Default for setPrice, so prices passed through it are dropped; because setPrice is a
         * var, a caller can swap in a real handler after construction.
         */
        private fun ignorePrice(it: BigDecimal) {

        }
    }

    override fun onDetailOrder(tradeOrderListResponse: TradeOrderListResponse) {
        detailOrder(tradeOrderListResponse)
    }

    override fun onQuoteOrder(tradeOrderListResponse: TradeOrderListResponse) {
        quoteOrder(tradeOrderListResponse)
    }
}
