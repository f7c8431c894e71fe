/*
 * Bundles the current-orders screen's callbacks into one value that Compose can treat as stable.
 * Most lambdas default to private no-op functions in the companion object, so a caller passes only
 * the handlers it uses. modifyOrder and showModifyOrderDialog have no default and must always be
 * given. The IOrderModify overrides pass row actions on to these lambdas, so code that holds only
 * the interface still reaches the screen's handlers.
 */
package com.app.trade.orders.state

import androidx.compose.runtime.Stable
import com.app.base.bean.sealed.OrdersSortType
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.trade.orders.bean.CurrentFilter
import java.math.BigDecimal

@Stable
data class CurrentEvent(
    val updateSortEvent: (OrdersSortType) -> Unit = ::noopUpdateSortEvent,
    val updateFilterEvent: (CurrentFilter) -> Unit = ::noopUpdateFilterEvent,
    val showSortDialog: () -> Unit = ::noopShowSortDialog,
    val showCancelAllDialog: () -> Unit = ::noopShowCancelAllDialog,
    val cancelAll: () -> Unit = ::noopCancelAll,
    val subtract:(TradeOrderListResponse) ->Unit = ::noopSubtract,
    val add:(TradeOrderListResponse) ->Unit = ::noopAdd,
    val showOrderDetailDialog: (TradeOrderListResponse) -> Unit = ::noopShowOrderDetail,
    val modifyOrder : (TradeOrderListResponse,price: String, qty: String) -> Unit,
    val showModifyOrderDialog: (TradeOrderListResponse,price: String, qty: String) -> Unit,
    val quoteOrder: (TradeOrderListResponse) -> Unit = ::noopQuoteOrder,
    val releaseOrder:(TradeOrderListResponse)->Unit = ::noopReleaseOrder,
    val showReleaseOrder: (TradeOrderListResponse) -> Unit = ::noopShowReleaseOrder,
    val cancelOrder: (TradeOrderListResponse) -> Unit = ::noopCancelOrder,
    val showCancelOrder: (TradeOrderListResponse) -> Unit = ::noopShowCancelOrder,
    val detailOrder: (TradeOrderListResponse) -> Unit = ::noopDetailOrder,
    override var setPrice: (BigDecimal) -> Unit = ::noopSetPrice
) : IOrderModify {
    /**
     * Named no-op targets for the defaults: a callback left unset does nothing when it is invoked.
     */
    companion object {
        private fun noopUpdateSortEvent(sort: OrdersSortType) {}
        private fun noopUpdateFilterEvent(filter: CurrentFilter) {}
        private fun noopShowSortDialog() {}
        private fun noopShowCancelAllDialog() {}
        private fun noopCancelAll() {}
        private fun noopSubtract(response: TradeOrderListResponse){}
        private fun noopAdd(response: TradeOrderListResponse){}
        private fun noopShowOrderDetail(response: TradeOrderListResponse){}
        private fun noopQuoteOrder(response: TradeOrderListResponse){}
        private fun noopReleaseOrder(response: TradeOrderListResponse){}

        private fun noopShowReleaseOrder(response: TradeOrderListResponse){}
        private fun noopCancelOrder(response: TradeOrderListResponse){}
        private fun noopShowCancelOrder(response: TradeOrderListResponse){}
        private fun noopDetailOrder(response: TradeOrderListResponse){}
        private fun noopSetPrice(price: BigDecimal){}
    }

    /**
     * Opens the modify dialog with the given price and qty strings. It calls showModifyOrderDialog
     * and never modifyOrder.
     */
    override fun modify(tradeOrderListResponse: TradeOrderListResponse,price: String, qty: String) {
        showModifyOrderDialog.invoke(tradeOrderListResponse,price,qty)
    }

    /**
     * Selecting an order calls showCancelOrder. cancelOrder is not invoked here.
     */
    override fun onOrderSelected(tradeOrderListResponse: TradeOrderListResponse) {
        showCancelOrder(tradeOrderListResponse)
    }

    /**
     * An order update is sent to showReleaseOrder, not to releaseOrder.
     */
    override fun onOrderUpdate(tradeOrderListResponse: TradeOrderListResponse) {
        showReleaseOrder(tradeOrderListResponse)
    }

    /**
     * Detail and quote requests pass the same response straight on.
     */
    override fun onDetailOrder(tradeOrderListResponse: TradeOrderListResponse) {
        detailOrder(tradeOrderListResponse)
    }

    override fun onQuoteOrder(tradeOrderListResponse: TradeOrderListResponse) {
        quoteOrder.invoke(tradeOrderListResponse)
    }
}
