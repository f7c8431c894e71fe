/*
 * Groups four no-argument callbacks: navigate up, show settings, phone click and client services.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.Stable

@Stable
data class ExchangeTopEventAction(
    val navigateUp: () -> Unit,
    val showSettings: () -> Unit,
    val phoneClick: () -> Unit,
    val clientServices: () -> Unit
)
