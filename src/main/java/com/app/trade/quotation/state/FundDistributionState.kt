/*
 * Pairs fund-distribution UI state with optional callbacks; eventAction stays null unless
 * supplied.
 */
package com.app.trade.quotation.state

import androidx.compose.runtime.Stable

@Stable
data class FundDistributionState(
    val uiState: FundDistributionUiState = FundDistributionUiState(),
    val eventAction: FundDistributionEventAction? = null,
)
