package com.app.trade.quotation

import androidx.compose.runtime.State
import com.app.base.Nav3Controller
import com.app.belsarel.entity.Stock
import com.app.ui.nav.TradeScreen
import com.app.ui.ui.compose.lastClickTime
import com.app.ui.ui.compose.setLastClickTime
import com.app.ui.ui.search.bean.toSearchStockBean

/**
 * Debounced click that opens trading for the current stock.
 */
class StockClickAction(
    private val time: Int,
    private val stockState: State<Stock?>,
    private val navController: Nav3Controller,
) : () -> Unit {

    /**
     * Clicks within time ms of the last accepted click, app-wide, are ignored.
     */
    fun performClick() {
        val currentTime = System.currentTimeMillis()
        if ((currentTime - time) < lastClickTime()) {
            return
        }
        // With no current stock nothing opens, yet the click time is still recorded below.
        currentStock(stockState)?.let {
            TradeScreen.openTradeByCode(
                navController,
                it.toSearchStockBean()
            )
        }

        // Stored only after a click passes the interval check.
        setLastClickTime(currentTime)
    }

    override fun invoke() {
        performClick()
    }
}
