/*
 * Holds the sector screen's selected exchange as observable Compose state.
 */
package com.app.market.market.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.type.Exchange

@Stable
data class SectorUiState private constructor(
    val currentExchange: MutableState<Exchange>,
) {
    companion object {
        /**
         * The constructor is private, so instances like this HK preset are created only inside
         * this class.
         */
        private val PREVIEW = SectorUiState(mutableStateOf(Exchange.HK))
    }
}
