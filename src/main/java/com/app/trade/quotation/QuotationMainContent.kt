/*
 * Supplies the top part of the quotation screen by passing the current stock, the view model and
 * the state held in targetInViewport to callQuotationTopUI. Back is wired to navController.back(),
 * and search sets showSearchDialog to true.
 */
package com.app.trade.quotation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.app.base.Nav3Controller
import com.app.belsarel.entity.Stock
import com.app.trade.quotation.vm.QuotationVM
import kotlin.jvm.internal.Ref

/**
 * Top section of the quotation screen for the current stock, with back navigation
 * and opening of the search dialog.
 */
class QuotationMainContent(
    private val vm: QuotationVM,
    private val targetInViewport: Ref.ObjectRef<MutableState<Boolean>>,
    private val stockState: State<Stock?>,
    private val navController: Nav3Controller,
    private val showSearchDialog: MutableState<Boolean>
) {

private fun navigateBack(navController: Nav3Controller) {
        navController.back()
    }

/**
 * Only raises the flag; showing the dialog is left to whatever reads showSearchDialog.
 */
fun openSearchDialog(showSearchDialog: MutableState<Boolean>) {
        showSearchDialog.value = true
    }

@Composable
fun Content() {
    val stock = currentStock(stockState)
    // targetInViewport.element is a plain field read during composition. Reassigning it does not
    // by itself trigger recomposition.
    callQuotationTopUI(
        stock = stock,
        viewModel = vm,
        targetInViewportHolder = targetInViewport.element,
        onBack = { navigateBack(navController) },
        onSearchClick = { openSearchDialog(showSearchDialog) }
    )
}
}
