/*
 * Groups the stock-picker callbacks: open the list, pick a symbol on an exchange, and handle a
 * search click with a flag.
 */
package com.app.trade.trade.state

import androidx.compose.runtime.Stable
import com.app.base.bean.type.Exchange

@Stable
data class SelectStockStateEventAction(
    val showSelectStockList: () -> Unit,
    val selectSymbol: (String, Exchange) -> Unit,
    val searchClick: (Boolean) -> Unit
)
