/*
 * Pairs the current UI state with its event callbacks for Compose.
 */
package com.app.trade.orders.state

import androidx.compose.runtime.Stable

@Stable
data class CurrentState(val state: CurrentUiState,
                        val event: CurrentEvent,
                        )
