/*
 * Scrolls a lazy list to the current featured rank's selected sub-label and leaves a gap before
 * it, doing nothing when that label is not in the list.
 */
package com.app.market.market

import androidx.compose.foundation.lazy.LazyListState
import com.app.main.LocalApplication
import com.app.market.vm.WarrantsCBBCVM

suspend fun scrollToSelectedLabel(uiState: WarrantsCBBCVM.State, listState: LazyListState) {
    val featuredRank = uiState.currentFeaturedRank.value
    val selectedLabel = featuredRank.currentLabels.value
    val idx = uiState.currentFeaturedRank.value.subLabels.indexOf(selectedLabel)
    if (idx >= 0) {
        // -150dp converted to pixels
        val offset = with(LocalApplication.application.resources.displayMetrics) {
            -150F.times(density).plus(0.5f).toInt()
        }
        // The negative offset shows content before the item; at density 2.0 it is -300 + 0.5 =
        // -299.5, which toInt truncates to -299.
        listState.scrollToItem(idx, offset)
    }
}
