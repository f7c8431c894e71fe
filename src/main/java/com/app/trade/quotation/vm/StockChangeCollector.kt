/*
 * Calls the view model's subscribeCurrent and then fetchDetail on every stock emission, in that
 * order; the emitted stock is not read.
 */
package com.app.trade.quotation.vm

import com.app.belsarel.entity.Stock
import kotlinx.coroutines.flow.FlowCollector

// 股票发生变化，订阅股票
internal class StockChangeCollector(private val vm: QuotationVM) : FlowCollector<Stock> {
    override suspend fun emit(value: Stock) {
        vm.apply {
            subscribeCurrent()
            fetchDetail()
        }
    }
}
