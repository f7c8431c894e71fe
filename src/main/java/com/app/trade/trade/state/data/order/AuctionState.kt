/*
 * Models an auction order: the form's price, quantity and held flag live in an
 * AuctionStateUiState, and the default AuctionStateEventAction closes over that same uiState so
 * its callbacks write back into it. The ICommonOrder members expose the uiState's pieces, while
 * reset() recomputes the order amount from the current price and quantity text.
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

/**
 * The default eventAction is built from the uiState argument at construction; copy(uiState = ...)
 * keeps the existing eventAction, whose lambdas still write to the old uiState.
 */
@Stable
data class AuctionState(
    val uiState: AuctionStateUiState,
    val eventAction: AuctionStateEventAction? = AuctionStateEventAction(
        priceEventAction = PriceEventAction.createAction(
            uiState.priceUiState
        ),
        quantityEventAction = QuantityEventAction.createEventAction(
            uiState.quantityUiState
        ),
        computeOrderAmount = {
            val price = uiState.priceUiState.currentPrice.value
            val quantity = uiState.quantityUiState.inputQuantity.value.text
            if (price.isNullOrEmpty() || quantity.isEmpty()) {
                // A null or empty current price, or empty quantity text, clears the amount rather
                // than leaving a stale one.
                uiState.orderAmount.value = null
            } else {
                // Uses the current price, not typed input; for example price "12.5" and quantity
                // "200" give 2500.0.
                val resultPrice = price.parseBigDecimal().multiply(
                    quantity.parseBigDecimal()
                )
                uiState.orderAmount.value = resultPrice
            }
        },
        switchHeld = {
            uiState.held.value = !uiState.held.value
        }
    )
) : ICommonOrder {

    override val priceUiState: PriceUiState get() {
        return uiState.priceUiState
    }

    override val params: Map<String, String> get() {
        // Price is always sent as "0" for this order type; only IsHeld varies with the form.
        return mapOf(
            "Price" to "0",
            "IsHeld" to if (uiState.held.value) "Y" else "N",
            "TimeInForce" to "DAY"
        )
    }


    override val quantityUiState: QuantityUiState get() {
        return uiState.quantityUiState
    }

    override val quantityEventAction: QuantityEventAction? get() {
        return eventAction?.quantityEventAction
    }

    override val inputState: MutableState<BigDecimal?> get() {
        return uiState.orderAmount
    }

    override fun reset() {
        eventAction?.computeOrderAmount?.invoke()
    }

    override val priceEventAction: PriceEventAction? get() {
        return eventAction?.priceEventAction
    }

}
