package com.app.chart.state

import androidx.compose.runtime.Stable

/**
 * Pairs render state with callbacks; eventAction defaults to null, so readers must tolerate a
 * state that has no handlers.
 */
@Stable
data class ChartState(
    val chartUiState: ChartUIState,
    val eventAction: ChartEventAction? = null
) {
    // The loaders' names for the same state.
    val params: ChartUIState get() = chartUiState
    val chartData: ChartUIState get() = chartUiState
}
