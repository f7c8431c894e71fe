/*
 * Pairs IPO UI state with optional callbacks; null means none attached.
 */
package com.app.market.market.state

import androidx.compose.runtime.Stable

@Stable
data class MarketIPOState(
    val uiState: MarketIPOUiState,
    val eventAction: MarketIPOEventAction? = null
)
