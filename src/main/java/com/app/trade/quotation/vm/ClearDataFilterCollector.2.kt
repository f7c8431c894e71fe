package com.app.trade.quotation.vm

import com.app.base.bean.ClearBean
import com.app.base.bean.type.Exchange
import kotlinx.coroutines.flow.FlowCollector

/**
 * 清除交易数据过滤收集器
 *
 * 说明：
 * - 对 Map<Exchange, ClearBean> 进行过滤，只有当 map.size > 1 时才向下游发射。
 *
 * @param collector 用于发送过滤后数据的下游 [FlowCollector]
 */
class ClearDataFilterCollector(collector: FlowCollector<Map<Exchange, ClearBean>>) : FlowCollector<Map<Exchange, ClearBean>> {
    private val collector = collector

    override suspend fun emit(value: Map<Exchange, ClearBean>) {
        // Maps with zero or one entry are dropped; only two or more exchanges reach downstream.
        if (value.size > 1) {
            collector.emit(value)
        }
    }
}
