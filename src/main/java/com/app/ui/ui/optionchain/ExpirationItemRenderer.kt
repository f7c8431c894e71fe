/*
 * Holds the expiration list together with the screen state and event action, so each lazy item
 * index can be drawn by ExpirationItem.
 */
package com.app.ui.ui.optionchain

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.app.net.api.quote.OptionExpirationBean
import com.app.ui.ui.optionchain.OptionChainVM.EventAction
import com.app.ui.ui.optionchain.OptionChainVM.State

class ExpirationItemRenderer(
    private val items:List<OptionExpirationBean>,
    private val uiState: State,
    private val eventAction: EventAction
) {

    /**
     * Must be called within a LazyItemScope, and an index outside items throws
     * IndexOutOfBoundsException before anything is drawn.
     */
    @Composable
    fun LazyItemScope.renderItem(index: Int) {
        val data = items[index]
        ExpirationItem(data, uiState, eventAction)
    }

}
