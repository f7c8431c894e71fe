/*
 * On each clearing-data emission, waits 300 ms and then refetches detail from the view model; the
 * map's contents are not read.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.ClearBean
import com.app.base.bean.type.Exchange
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * 转场数据
 */
internal class ClearDataCollector(
    private val vm: QuotationVM,
) : FlowCollector<Map<Exchange, ClearBean>> {
    override suspend fun emit(value: Map<Exchange, ClearBean>) {
        // Nothing is fetched while no current stock is set.
        if (vm.currentStockState.value != null) {
            // 延迟300ms后请求数据
            delay(300)
            vm.fetchDetail()
        }
    }
}
