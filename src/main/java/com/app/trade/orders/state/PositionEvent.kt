/*
 * Holds the callbacks for position sorting, item taps and help. Each one defaults to a no-op, so a
 * caller passes only the handlers it needs.
 */
package com.app.trade.orders.state

import androidx.compose.runtime.Stable
import com.app.base.bean.sealed.PositionHeader
import com.app.net.api.trade.response.TradePositionResponse

@Stable
data class PositionEvent(
    val updateSortEvent: (PositionHeader) -> Unit = ::ignoreSortUpdate,
    val itemEvent: (TradePositionResponse) -> Unit = ::ignoreItemClick,
    val helpEvent: () -> Unit = ::ignoreHelpClick,
) {

    /**
     * Named no-op defaults that ignore their arguments and return Unit.
     */
    companion object {
        private fun ignoreSortUpdate(header: PositionHeader) = Unit

        private fun ignoreItemClick(response: TradePositionResponse) = Unit

        private fun ignoreHelpClick() = Unit
    }
}
