/*
 * Pairs the sector screen's UI state with its callbacks, which default to null.
 */
package com.app.market.market.state

import androidx.compose.runtime.Stable

@Stable
data class SectorState(
    val uiState: SectorUiState,
    val eventAction: SectorEventAction? = null
)
