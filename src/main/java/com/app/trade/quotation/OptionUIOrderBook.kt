/*
 * Shows the order book for a US option as a lazy list item, fed by two view model flows.
 */
package com.app.trade.quotation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.trade.quotation.vm.UsOptionVM
import com.app.trade.trade.ui.BidAskV2

internal class OptionUIOrderBook(
    private val vm: UsOptionVM
) {
    @Composable
    operator fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope) {
        itemScope.composeOrderBook()
    }
    /**
     * Both flows are collected with lifecycle awareness, so the book recomposes whenever either
     * the bid/ask data or the previous price emits.
     */
    @Composable
    fun LazyItemScope.composeOrderBook() {
        // ✅ 订单簿
        BidAskV2(
            bidAsk = vm.bidAskFlow.collectAsStateWithLifecycle().value,
            prePrice = vm.prePriceFlow.collectAsStateWithLifecycle().value
        )
    }
}
