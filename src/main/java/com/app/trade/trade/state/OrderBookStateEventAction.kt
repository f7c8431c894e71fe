/*
 * Carries the callback that receives a selected price as a BigDecimal.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.Stable
import java.math.BigDecimal

@Stable
data class OrderBookStateEventAction(
    val selectPrice: (BigDecimal) -> Unit
)
