/*
 * Calls the view model's reSubscribe on every symbol emission; the symbol string itself is
 * ignored.
 */
package com.app.trade.quotation.vm

import kotlinx.coroutines.flow.FlowCollector

// 股票代码发生变化
internal class SymbolChangeCollector(private val vm: QuotationVM) : FlowCollector<String> {
    override suspend fun emit(value: String) {
        vm.reSubscribe()
    }
}
