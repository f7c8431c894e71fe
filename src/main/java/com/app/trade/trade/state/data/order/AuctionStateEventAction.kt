/*
 * Bundles the callbacks an auction order form invokes; AuctionState's default instance binds each
 * one to its uiState.
 */
package com.app.trade.trade.state.data.order

import androidx.compose.runtime.Stable
import com.app.trade.trade.state.data.PriceEventAction
import com.app.trade.trade.state.data.QuantityEventAction

@Stable
data class AuctionStateEventAction(
    val priceEventAction: PriceEventAction,
    val quantityEventAction: QuantityEventAction,
    val computeOrderAmount: () -> Unit,
    val switchHeld: () -> Unit
)
