package com.app.market.market.state

import androidx.compose.runtime.Stable

// 行业板块
@Stable
data class IndustrySectorState(
    val industrySectorUiState: IndustrySectorUiState = IndustrySectorUiState(),
    val eventAction: IndustrySectorEventAction? = null,
)
