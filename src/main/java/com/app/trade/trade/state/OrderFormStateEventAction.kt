/*
 * Gathers the order form's callbacks. Only selectIndicator receives a value, an OrderIndicator,
 * while the rest take no arguments.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.Stable
import com.app.base.bean.type.OrderIndicator

@Stable
data class OrderFormStateEventAction(
    val selectIndicator: (OrderIndicator) -> Unit,
    val buy: () -> Unit,
    val sell: () -> Unit,
    val submit: () -> Unit,
    val showCalculator: () -> Unit,
    val deposit: () -> Unit
)
