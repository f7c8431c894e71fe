/*
 * Wraps the quotation section composable as a lazy list item, passing the view model and
 * navigation controller straight through when invoked with an item scope.
 */
package com.app.trade.quotation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.app.base.Nav3Controller
import com.app.trade.quotation.vm.QuotationVM

class QuotationSectionItem(
    private val vm: QuotationVM,
    private val navController: Nav3Controller,
) {
    @Composable
    private fun LazyItemScope.restartQuotationSection() {
        QuotationSectionUI(vm, navController)
    }

    @Composable
    operator fun invoke(p1: LazyItemScope) {
        p1.restartQuotationSection()

    }
}
