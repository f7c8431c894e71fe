/*
 * Shows the tick-by-tick trade list for the current US option inside a lazy list item, and opens a
 * deal detail screen when a price is tapped. The user's level for the US option exchange is
 * collected as state, so the section appears or disappears as that level changes.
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
import com.app.base.bean.type.Exchange
import com.app.base.bean.user.LocalUserUtils
import com.app.base.bean.user.UserLevel
import com.app.trade.bean.OptionBean
import com.app.trade.quotation.compose.TransactionDetailsScreen
import com.app.ui.nav.TradeScreen

internal class OptionUITransactions(
    private val optionDelegate: State<OptionBean?>,
    private val navController: Nav3Controller
) {
    @Composable
    operator fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope) {
        itemScope.composeTransactions()
    }
    @Composable
    fun LazyItemScope.composeTransactions() {
        // ✅ 逐笔成交 (只有非延迟用户才显示)
        val exchange = Exchange.USOption
        val level = LocalUserUtils.getLevel(exchange).collectAsStateWithLifecycle().value

        if (level != UserLevel.DELAY) {
            // The symbol passed here may be null until the option state is filled.
            TransactionDetailsScreen(
                modifier = Modifier.height(378.dp),
                exchange = exchange.type,
                symbol = optionDelegate.value?.symbol,
                onPriceClick = { price ->
                    if (optionDelegate.value != null && optionDelegate.value?.symbol != null) {
                        // The option state is read again at tap time, after the null checks, so
                        // the detail screen gets the current symbol together with the tapped
                        // price.
                        TradeScreen.openDealDetail(
                            navController,
                            exchange.type,
                            optionDelegate.value?.symbol!!,
                            price
                        )
                    }
                }
            )
        }
    }
}
