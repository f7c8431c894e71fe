/*
 * Pairs the stock-picker UI state with its callbacks. The callbacks are replaceable and nullable.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.Stable

@Stable
data class SelectStockState(
    val uiState: SelectStockStateUiState,
    var eventAction: SelectStockStateEventAction?
)
