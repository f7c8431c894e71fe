/*
 * Pairs the featured-rank UI state with its callbacks, which default to null.
 */
package com.app.market.market.state

import androidx.compose.runtime.Stable

@Stable
data class FeaturedRankState(
    val uiState: FeaturedRankUiState,
    val eventAction: FeaturedRankEventAction? = null,
)
