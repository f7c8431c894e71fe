/*
 * Places the view model's fund direction panel inside a lazy list item; invoking the object with
 * the item scope renders it.
 */
package com.app.trade.quotation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.app.trade.quotation.compose.FundDirectionPanel
import com.app.trade.quotation.vm.QuotationVM

class QuotationFundDirectionItem(
    private val vm: QuotationVM
) {
    @Composable
    private fun LazyItemScope.renderFundDirection() {
        FundDirectionPanel(vm)
    }

    @Composable
    operator fun invoke(p1: LazyItemScope) {
        p1.renderFundDirection()

    }
}
