/*
 * Carries one callback that receives a chosen price as a BigDecimal.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.Stable
import java.math.BigDecimal

@Stable
data class MarketDataStateEventAction(val selectPrice: (BigDecimal) -> Unit)
