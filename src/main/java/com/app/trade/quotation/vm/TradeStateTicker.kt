/*
 * Adds the time elapsed since startTime to the view model's trade state through the state flow's
 * update.
 */
package com.app.trade.quotation.vm

import kotlinx.coroutines.flow.update
import kotlin.jvm.internal.Ref

internal suspend fun tickTradeState(vm: QuotationVM, currentTime: Long, startTime: Ref.LongRef) {
    // For example, currentTime 5000 and startTime 2000 give 3000; startTime is only read here.
    val valueDiff = currentTime - startTime.element
    vm.tradeStateSource.update {
        it.addSecond(valueDiff)
    }
}
