/*
 * A flow that, on each collect, collects its source through a ClearDataFilterCollector, so
 * collectors receive only maps with two or more exchanges.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.ClearBean
import com.app.base.bean.type.Exchange
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ClearDataFilterFlow(
    private val source: Flow<Map<Exchange, ClearBean>>
) : Flow<Map<Exchange, ClearBean>> {

    override suspend fun collect(collector: FlowCollector<Map<Exchange, ClearBean>>) =
        source.collect(ClearDataFilterCollector(collector))

}
