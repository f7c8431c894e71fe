/*
 * Pairs order book data with an optional, replaceable handler for price selection.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.Stable

@Stable
data class OrderBookState(
    val uiState: OrderBookStateUiState,
    var eventAction: OrderBookStateEventAction?
) {
    val data get() = uiState
    val bookData get() = uiState
}
