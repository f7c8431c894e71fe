/*
 * Places the view model's transaction statistics panel in a lazy list item, rendered when the
 * object is invoked with an item scope.
 */
package com.app.trade.quotation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.app.trade.quotation.compose.TransactionStatisticsUI
import com.app.trade.quotation.vm.QuotationVM

class QuotationFundDistributionItem(
    private val vm: QuotationVM
) {
    @Composable
    private fun LazyItemScope.renderFundDistribution() {
        TransactionStatisticsUI(vm)
    }

    @Composable
    operator fun invoke(p1: LazyItemScope) {
        p1.renderFundDistribution()

    }
}
