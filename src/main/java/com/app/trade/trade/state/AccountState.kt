/*
 * Pairs the account UI state with optional callbacks that can be replaced later.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.Stable

@Stable
data class AccountState(
    val uiState: AccountStateUiState,
    var eventAction: AccountStateEventAction? = null
)
