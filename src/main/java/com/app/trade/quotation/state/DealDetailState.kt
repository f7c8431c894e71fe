/*
 * Pairs deal-detail UI state with callbacks that are null until supplied.
 */
package com.app.trade.quotation.state

import androidx.compose.runtime.Stable

@Stable
data class DealDetailState(
    val uiState: DealDetailUiState = DealDetailUiState(),
    val eventAction: DealDetailEventAction? = null
)
