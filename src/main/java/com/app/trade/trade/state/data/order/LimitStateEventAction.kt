/*
 * Groups the callbacks a limit-order form invokes: price and quantity handlers, plus lambdas that
 * recompute the amount, toggle held, and open or set the trading session.
 */
package com.app.trade.trade.state.data.order

import androidx.compose.runtime.Stable

import com.app.base.bean.type.TradingSession
import com.app.trade.trade.state.data.PriceEventAction
import com.app.trade.trade.state.data.QuantityEventAction

@Stable
data class LimitStateEventAction(
    val priceEventAction: PriceEventAction,
    val quantityEventAction: QuantityEventAction,
    val computeOrderAmount: () -> Unit,
    val switchHeld: () -> Unit,
    val chooseTradingSession: () -> Unit,
    val setTradingSession: (TradingSession) -> Unit
)
