/*
 * Backs the position settings screen by keeping the column order and the average-buy-price flag in
 * MMKVHelper storage and mirroring them into PositionSettingUiState. Call bindController first: it
 * stores the navigation controller, seeds the default order if none is stored, and loads the
 * stored values into state. The event lambdas route screen actions to the private methods, which
 * write storage and state together. Until binding, back and home navigation do nothing because the
 * controller is null.
 */
package com.app.user.account.account.vm

import androidx.lifecycle.ViewModel
import com.app.base.Nav3Controller
import com.app.base.bean.sealed.PositionHeader
import com.app.base.utils.mmkv.MMKVHelper
import com.app.ui.nav.HomeScreen
import com.app.user.account.account.state.PositionSettingEvent
import com.app.user.account.account.state.PositionSettingUiState

class PositionSettingVm : ViewModel() {
    private var controller: Nav3Controller? = null

    val state = PositionSettingUiState()
    val event = PositionSettingEvent(
        { navigateBack() },
        { navigateHome() },
        { toggleHideAmount() },
        { from, to -> moveItem(from, to) }
    )

    fun bindController(controller: Nav3Controller) {
        this.controller = controller
        // Seed the default column order on first use
        if (MMKVHelper.getPositionHeader().isEmpty()) {
            MMKVHelper.setPositionHeader(
                mutableListOf(
                    PositionHeader.MarketValueType.name,
                    PositionHeader.RealPriceType.name,
                    PositionHeader.PLTodayType.name,
                    PositionHeader.PLTotalType.name,
                    PositionHeader.PercentType.name,
                    PositionHeader.DividendType.name
                )
            )
        }
        // Clearing before addAll keeps a repeated bind from duplicating entries.
        state.positionHeader.clear()
        state.positionHeader.addAll(MMKVHelper.getPositionHeader())
        state.isAvgBuyPrice.value = MMKVHelper.isAvgBuyPrice
    }

    private fun navigateBack() {
        controller?.popBackStack()
    }

    private fun navigateHome() {
        controller?.let { HomeScreen.openPositionHelper(it) }
    }

    private fun toggleHideAmount() {
        // The new value is derived from storage rather than from state, so storage decides what
        // gets flipped.
        val newState = !MMKVHelper.isAvgBuyPrice
        MMKVHelper.setAvgBuyPrice(newState)
        state.isAvgBuyPrice.value = newState
    }

    private fun moveItem(fromIndex: Int, toIndex: Int) {
        // toIndex is applied to the list after removal: moving 0 to 2 in [A,B,C] removes A to give
        // [B,C], then inserts it to give [B,C,A].
        state.positionHeader.add(toIndex, state.positionHeader.removeAt(fromIndex))
        // The whole reordered list is saved after every move.
        MMKVHelper.setPositionHeader(state.positionHeader)
    }
}
