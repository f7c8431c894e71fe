/*
 * Renders the order book row, feeding BidAskV2 the bid/ask data and the value of prePriceFlow,
 * both collected from the view model with lifecycle-aware collection.
 */
package com.app.trade.quotation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.app.trade.bean.BidAskBean
import com.app.trade.quotation.vm.QuotationVM
import com.app.trade.trade.ui.BidAskV2
import java.math.BigDecimal

class QuotationOrderBookItem(
    private val vm: QuotationVM
) {
    @Composable
    private fun LazyItemScope.renderOrderBook() {
        // Both reads happen inside composition, so an emission on either flow redraws the order
        // book.
        val bidAsk = readBidAsk(vm.bidAskFlow.collectAsStateWithLifecycle())
        val prePrice = readPrice(vm.prePriceFlow.collectAsStateWithLifecycle())
        BidAskV2(
            bidAsk = bidAsk,
            prePrice = prePrice
        )
    }

    @Composable
    operator fun invoke(p1: LazyItemScope) {
        p1.renderOrderBook()

    }

    companion object {
        /**
         * These helpers unwrap State.value and add no conversion of their own.
         */
        private fun readBidAsk(state: State<BidAskBean>): BidAskBean = state.value

        private fun readPrice(state: State<BigDecimal>): BigDecimal = state.value
    }
}
