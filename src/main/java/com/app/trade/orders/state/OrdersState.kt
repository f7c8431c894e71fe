/*
 * Pairs the orders UI state with its event handlers; uiState simply returns state.
 */
package com.app.trade.orders.state

import androidx.compose.runtime.Stable

@Stable
data class OrdersState(
    val state: OrdersUiState,
    val event: OrdersEvent
) {
    val uiState get() = state
}
