/*
 * Renders the quotation page by giving QuotationUI the current stock, the view model, the
 * navigation controller and the state currently held in targetInViewport.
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
 * Quotation page for the current stock.
 */
class QuotationPagesContent(
    private val vm: QuotationVM,
    private val navController: Nav3Controller,
    private val targetInViewport: Ref.ObjectRef<MutableState<Boolean>>,
    private val stockState: State<Stock?>,
) {

@Composable
fun Content() {
    QuotationUI(
        stock = currentStock(stockState),
        vm = vm,
        navController = navController,
        targetInViewportHolder = targetInViewport.element
    )
}
}
