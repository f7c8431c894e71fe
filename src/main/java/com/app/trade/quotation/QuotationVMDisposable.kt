/*
 * Returned from a DisposableEffect, this cancels the view model's fund distribution job on
 * disposal; a null job is skipped.
 */
package com.app.trade.quotation

import androidx.compose.runtime.DisposableEffectResult
import com.app.trade.quotation.vm.QuotationVM

class QuotationVMDisposable(
    private val vm: QuotationVM
) : DisposableEffectResult {
    override fun dispose() {
        vm.fundDistributionJob?.cancel()
    }
}
