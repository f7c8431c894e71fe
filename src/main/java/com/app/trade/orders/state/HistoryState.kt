/*
 * Pairs the history screen's UI state with its event callbacks.
 */
package com.app.trade.orders.state

import androidx.compose.runtime.Stable

@Stable
data class HistoryState(
    val state: HistoryUiState,
    val event: HistoryEvent,
)
