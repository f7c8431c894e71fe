/*
 * Pairs the ALL rank UI state with its callbacks, which may be null.
 */
package com.app.market.market.state

import androidx.compose.runtime.Stable

@Stable
data class FeaturedRankALLState(
    val uiState: FeaturedRankALLUiState,
    val eventAction: FeaturedRankALLEventAction? = null,
)
