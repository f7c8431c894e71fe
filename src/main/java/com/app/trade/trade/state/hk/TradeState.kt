/*
 * Bundles the account, stock selection, market data, order book and order form states into one
 * value that Compose treats as stable; it adds no behavior of its own.
 */
package com.app.trade.trade.state.hk

import androidx.compose.runtime.Stable
import com.app.trade.trade.state.AccountState
import com.app.trade.trade.state.MarketDataState
import com.app.trade.trade.state.OrderBookState
import com.app.trade.trade.state.OrderFormState
import com.app.trade.trade.state.SelectStockState

@Stable
data class TradeState(
        val accountState: AccountState,
        val selectStockState: SelectStockState,
        val marketDataState: MarketDataState,
        val orderBookState: OrderBookState,
        val orderFormState: OrderFormState,
)
