/*
 * Shows the transaction details list for a stock captured at construction. It first collects the
 * user's properties and a real-time flag from the view model. Only then does it decide whether the
 * list is shown. Tapping a price inside the list opens the deal detail screen for that stock with
 * the tapped type.
 */
package com.app.trade.quotation

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.base.Nav3Controller
import com.app.base.bean.user.UserLevel
import com.app.belsarel.entity.Stock
import com.app.trade.bean.PropertiesTypeWrapBean
import com.app.trade.quotation.compose.TransactionDetailsScreen
import com.app.trade.quotation.vm.QuotationVM
import com.app.ui.nav.TradeScreen

class QuotationTransactionItem(
    private val vm: QuotationVM,
    private val stock: Stock?,
    private val navController: Nav3Controller,
) {
    @Composable
    private fun LazyItemScope.renderTransactionDetails() {
        val propertiesTypeWrap = readPropertiesTypeWrap(
            vm.propertiesWrapFlow.collectAsStateWithLifecycle()
        )
        // A new flow is obtained from realtimeFlow() on each composition of this row.
        val realtimeUnlocked = readFlag(vm.realtimeFlow().collectAsStateWithLifecycle())

        // A DELAY user with the real-time flag false sees nothing. A DELAY user with the flag
        // true, or any non-DELAY user regardless of the flag, sees the details.
        if (realtimeUnlocked || propertiesTypeWrap.userLevel != UserLevel.DELAY) {
            TransactionDetailsScreen(
                modifier = Modifier.height(378.dp),
                exchange = stock?.exchange,
                symbol = stock?.symbol,
                onPriceClick = { type ->
                    openTradeScreen(stock, navController, type)
                }
            )
        }
    }

    @Composable
    operator fun invoke(p1: LazyItemScope) {
        p1.renderTransactionDetails()

    }

    companion object {
        private fun readPropertiesTypeWrap(
            state: State<PropertiesTypeWrapBean>
        ): PropertiesTypeWrapBean = state.value

        private fun readFlag(state: State<Boolean>): Boolean = state.value

        /**
         * Navigation happens only when the stock has both an exchange and a symbol; otherwise the
         * click is dropped silently.
         */
        private fun openTradeScreen(stock: Stock?, navController: Nav3Controller, type: Int) {
            val exchange = stock?.exchange
            val symbol = stock?.symbol
            if (stock != null && exchange != null && symbol != null)
                TradeScreen.openDealDetail(navController, exchange, symbol, type)
        }
    }
}
