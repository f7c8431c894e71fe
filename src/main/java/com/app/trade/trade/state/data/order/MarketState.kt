/*
 * Implements ICommonOrder for a market order by wrapping MarketStateUiState and its callbacks. The
 * default eventAction closes over the same uiState, so computeOrderAmount and switchHeld write
 * straight into the state that the order's getters, params and reset read back.
 */
package com.app.trade.trade.state.data.order

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable

import com.app.base.utils.kt.parseBigDecimal
import com.app.trade.trade.state.data.ICommonOrder
import com.app.trade.trade.state.data.PriceEventAction
import com.app.trade.trade.state.data.PriceUiState
import com.app.trade.trade.state.data.QuantityEventAction
import com.app.trade.trade.state.data.QuantityUiState

import java.math.BigDecimal

@Stable
data class MarketState(
    val uiState: MarketStateUiState,
    val eventAction: MarketStateEventAction? = MarketStateEventAction(
        priceEventAction = PriceEventAction.createAction(uiState.priceUiState),
        quantityEventAction = QuantityEventAction.createEventAction(uiState.quantityUiState),
        computeOrderAmount = { updateOrderAmount(uiState) },
        switchHeld = { toggleHeld(uiState) }
    )
) : ICommonOrder {
    companion object {
        /**
         * Sets orderAmount to price times quantity, e.g. price "12.5" and quantity "200" give
         * 2500; a null or empty price, or empty quantity text, clears it to null.
         */
        private fun updateOrderAmount(uiState: MarketStateUiState) {
            val price = uiState.priceUiState.currentPrice.value
            val qty = uiState.quantityUiState.inputQuantity.value.text
            if (price.isNullOrEmpty() || qty.isEmpty()) {
                uiState.orderAmount.value = null
            } else {
                uiState.orderAmount.value = price.parseBigDecimal() * qty.parseBigDecimal()
            }
        }

        private fun toggleHeld(uiState: MarketStateUiState) {
            uiState.held.value = !uiState.held.value
        }
    }

    override val priceUiState: PriceUiState
        get() = uiState.priceUiState

    override val quantityUiState: QuantityUiState
        get() = uiState.quantityUiState

    override val priceEventAction: PriceEventAction?
        get() = eventAction?.priceEventAction

    override val quantityEventAction: QuantityEventAction?
        get() = eventAction?.quantityEventAction

    override val inputState: MutableState<BigDecimal?>
        get() = uiState.orderAmount

    // Rebuilt on each read: Price is fixed at "0", IsHeld mirrors the held flag as Y or N, and
    // TimeInForce is always DAY.
    override val params: Map<String, String>
        get() = mapOf(
            "Price" to "0",
            "IsHeld" to if (uiState.held.value) "Y" else "N",
            "TimeInForce" to "DAY"
        )

    override fun reset() {
        eventAction?.computeOrderAmount?.invoke()
    }
}
