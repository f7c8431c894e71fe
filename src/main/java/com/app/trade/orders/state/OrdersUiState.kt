/*
 * Groups the position, current, history and form sub-states of the orders UI into one holder. The
 * selected view is kept in Compose state, so a read of it recomposes when it changes.
 */
package com.app.trade.orders.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import com.app.base.bean.sealed.OrdersView
import com.app.ui.base.BaseUiState

@Stable
data class OrdersUiState(
    val positionState: PositionState,
    val currentState: CurrentState,
    val historyState: HistoryState,
    val formState: FormState,
    val currentView: MutableState<OrdersView?> = mutableStateOf(null)
) : BaseUiState() {

    /**
     * Fixed tab order of HoldList, Current, History, built anew for each instance; currentView
     * stays null until something sets it.
     */
    val viewList: ArrayList<OrdersView> = arrayListOf(OrdersView.HoldList, OrdersView.Current, OrdersView.History)

    val uiState: OrdersUiState get() = this

    /**
     * Shortcut to the form sub-state's own UI state.
     */
    val dialogs: FormUiState get() = formState.state

    companion object {
        /**
         * Builds the holder with currentView left at its default, a fresh null state.
         */
        fun create(
            positionState: PositionState,
            currentState: CurrentState,
            historyState: HistoryState,
            formState: FormState
        ) =
            OrdersUiState(
                positionState = positionState,
                currentState = currentState,
                historyState = historyState,
                formState = formState
            )
    }
}
