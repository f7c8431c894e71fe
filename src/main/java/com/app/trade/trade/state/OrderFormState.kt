/*
 * Pairs order form data with an optional, reassignable set of form actions.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.Stable

@Stable
data class OrderFormState(
    val uiState: OrderFormStateUiState,
    var eventAction: OrderFormStateEventAction?
) {
    val orderForm get() = uiState
}
