/*
 * Shows the option chain for the current stock and routes option picks to trade navigation: a
 * single tap opens the trade screen and a double tap opens the option screen, both under the US
 * option exchange.
 */
package com.app.trade.quotation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.app.base.Nav3Controller
import com.app.base.bean.type.Exchange
import com.app.belsarel.entity.Stock
import com.app.ui.nav.TradeScreen
import com.app.ui.ui.optionchain.OptionChainUI

/**
 * Option chain of the current stock; a chosen option opens as a US option in the
 * trade or option screen.
 */
class OptionChainContent(
    private val stockState: State<Stock?>,
    private val navController: Nav3Controller,
) {

@Composable
fun Content() {
    // Read on every composition; exchange and symbol are both null when there is no stock.
    val stock = currentStock(stockState)
    val exchange = stock?.exchange
    val symbol = stock?.symbol

    // Nothing is drawn unless both exchange and symbol are non-null.
    if (exchange != null && symbol != null) {
        // Both handlers get the chosen option's symbol, not the underlying stock's. The single tap
        // passes the exchange's type value, while the double tap passes the Exchange entry itself.
        OptionChainUI(
            exchange = exchange,
            symbol = symbol,
            onClick = { optionSymbol ->
                TradeScreen.openTrade(
                    navController,
                    Exchange.USOption.type,
                    optionSymbol
                )
            },
            onDoubleClick = { optionSymbol ->
                TradeScreen.openOption(
                    navController,
                    Exchange.USOption,
                    optionSymbol
                )
            }
        )
    }
}
}
