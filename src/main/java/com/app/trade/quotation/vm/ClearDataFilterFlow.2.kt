package com.app.trade.quotation.vm

import com.app.base.bean.ClearBean
import com.app.base.bean.type.Exchange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 清除数据过滤流
 *
 * 说明：
 * - 用于包装原始的 [Flow]<Map<Exchange, ClearBean>>，底层通过 [ClearDataFilterCollector] 过滤掉 size <= 1 的数据。
 * - 上游 collect 时实际会使用 [ClearDataFilterCollector]，从而实现“过滤后再向下游分发”。
 *
 * @param collector 源流
 */
class ClearDataFilterFlow(private val collector: Flow<Map<Exchange, ClearBean>>) : Flow<Map<Exchange, ClearBean>> {
    /**
     * Each collect starts a new collection of the source flow, wrapping the caller's collector in
     * the size filter.
     */
    override suspend fun collect(collector: FlowCollector<Map<Exchange, ClearBean>>) {
        // this.collector is the source flow; the parameter of the same name is the downstream
        // collector.
        this.collector.collect(ClearDataFilterCollector(collector))
    }
}
