/*
 * Renders the option chain for whichever stock the state currently holds, and sends option taps to
 * trading screens. Invoking the object runs composeOptionChain, which reads the stock state, so
 * the chain recomposes when that stock changes. A single tap opens a trade for the option symbol,
 * and a double tap opens the option page.
 */
package com.app.trade.quotation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.app.base.Nav3Controller
import com.app.base.bean.type.Exchange
import com.app.belsarel.entity.Stock
import com.app.ui.nav.TradeScreen
import com.app.ui.ui.optionchain.OptionChainUI

internal class OptionChainPage(
    private val realStockDelegate: State<Stock?>,
    private val navController: Nav3Controller
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        composeOptionChain()
    }
    @Composable
    fun composeOptionChain() {
        val currentStock = currentStock(realStockDelegate)
        val exchange = currentStock?.exchange
        val symbol = currentStock?.symbol

        // Nothing is drawn until both exchange and symbol are known. A null stock gives nulls for
        // both, so the page stays empty.
        if (exchange != null && symbol != null) {
            OptionChainUI(
                exchange = exchange,
                symbol = symbol,
                onClick = { optionSymbol ->
                    TradeScreen.openTrade(navController, Exchange.USOption.type, optionSymbol)
                },
                onDoubleClick = { optionSymbol ->
                    TradeScreen.openOption(navController, Exchange.USOption, optionSymbol)
                }
            )
        }
    }
}
