/*
 * Wraps a downstream collector and forwards only maps with at least two exchanges; empty and
 * single-entry maps are dropped silently.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.ClearBean
import com.app.base.bean.type.Exchange
import kotlinx.coroutines.flow.FlowCollector

/**
 * 清盘数据过滤器，只转发包含多个交易所的数据
 */
class ClearDataFilterCollector(
    private val collector: FlowCollector<Map<Exchange, ClearBean>>
) : FlowCollector<Map<Exchange, ClearBean>> {
    override suspend fun emit(value: Map<Exchange, ClearBean>) {
        // Size 2 or more passes; size 0 or 1 stops here.
        if (value.size > 1) {
            collector.emit(value)
        }
    }
}
