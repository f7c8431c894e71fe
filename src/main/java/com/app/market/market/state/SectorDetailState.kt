/*
 * Pairs default sector detail UI state with optional callbacks.
 */
package com.app.market.market.state

import androidx.compose.runtime.Stable

@Stable
data class SectorDetailState(
    val uiState: SectorDetailUIState = SectorDetailUIState(),
    val eventAction: SectorDetailEventAction? = null
)
