/*
 * Lazy list item adapter that hands the view model and the navigation controller to
 * quotationSection.
 */
package com.app.trade.quotation

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.app.base.Nav3Controller
import com.app.trade.quotation.vm.UsOptionVM

internal class OptionUIQuotationSection(
    private val vm: UsOptionVM,
    private val navController: Nav3Controller
) {
    @Composable
    operator fun invoke(itemScope: androidx.compose.foundation.lazy.LazyItemScope) {
        // Invoking with an item scope runs composeItem as an extension on that scope.
        itemScope.composeItem()
    }
    @Composable
    fun LazyItemScope.composeItem() {
        quotationSection(vm, navController)
    }
}
