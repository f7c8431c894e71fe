/*
 * Contract for an order form's price and quantity state, optional event handlers, request
 * parameters, a numeric input and reset.
 */
package com.app.trade.trade.state.data

import androidx.compose.runtime.MutableState
import java.math.BigDecimal

interface ICommonOrder {
    val priceUiState: PriceUiState
    val params: Map<String, String>
    val quantityUiState: QuantityUiState
    val quantityEventAction: QuantityEventAction?
    val inputState: MutableState<BigDecimal?>
    fun reset()
    val priceEventAction: PriceEventAction?
}
