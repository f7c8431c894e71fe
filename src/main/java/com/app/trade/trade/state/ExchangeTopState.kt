/*
 * Pairs the exchange-top UI state with optional callbacks; unlike AccountState, they cannot be
 * reassigned.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.Stable

@Stable
data class ExchangeTopState(
    val uiState: ExchangeTopUiState,
    val eventAction: ExchangeTopEventAction? = null
)
