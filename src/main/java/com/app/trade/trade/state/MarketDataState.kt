/*
 * Pairs market-data UI state with callbacks that can be reassigned; data simply returns uiState.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.Stable

@Stable
data class MarketDataState(
    val uiState: MarketDataStateUiState,
    var eventAction: MarketDataStateEventAction?
) {
    val data get() = uiState
}
