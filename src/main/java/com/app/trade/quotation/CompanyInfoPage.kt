/*
 * Shows company information for the stock held in the given state, and invoking the page runs that
 * composable. The stock's exchange type is converted once by typeToExchange and used for both the
 * socket symbol and the exchange argument.
 */
package com.app.trade.quotation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.app.base.bean.type.typeToExchange
import com.app.base.interfaces.toSocketSymbol
import com.app.belsarel.entity.Stock
import com.app.trade.quotation.compose.CompanyInfoUI

class CompanyInfoPage(
    private val stockState: State<Stock?>,
) {
    @Composable
    private fun renderCompanyInfo() {
        val stock = currentStock(stockState)

        val exchange = stock?.exchange
        val symbol = stock?.symbol
        // A null stock, exchange or symbol renders nothing.
        if (exchange != null && symbol != null) {
            CompanyInfoUI(
                symbol = toSocketSymbol(symbol, typeToExchange(exchange)),
                exchange = typeToExchange(exchange)
            )
        }
    }

    @Composable
    operator fun invoke() {
        renderCompanyInfo()
    }
}
