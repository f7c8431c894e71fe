/*
 * Bundles the callbacks of a market-order form: price and quantity handlers plus lambdas that
 * recompute the order amount and toggle the held flag.
 */
package com.app.trade.trade.state.data.order

import androidx.compose.runtime.Stable

import com.app.trade.trade.state.data.PriceEventAction
import com.app.trade.trade.state.data.QuantityEventAction

@Stable
data class MarketStateEventAction(
    val priceEventAction: PriceEventAction,
    val quantityEventAction: QuantityEventAction,
    val computeOrderAmount: () -> Unit,
    val switchHeld: () -> Unit
)
