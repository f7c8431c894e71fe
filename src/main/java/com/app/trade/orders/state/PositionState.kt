/*
 * Pairs the position UI state with its callbacks, as OrdersState does.
 */
package com.app.trade.orders.state

import androidx.compose.runtime.Stable

@Stable
data class PositionState(
    val state: PositionUiState,
    val event: PositionEvent,
)
