/*
 * Pairs a form's observable state with its event callbacks, so both can be passed as one value.
 */
package com.app.trade.orders.state

import androidx.compose.runtime.Stable

@Stable
data class FormState(
    val state: FormUiState,
    val event: FormEvent
)
