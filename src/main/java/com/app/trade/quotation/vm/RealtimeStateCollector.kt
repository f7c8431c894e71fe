/*
 * Applies each non-null realtime push in three steps: the price from toPrice(true), then
 * index-style row infos, then the realtime state.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.RealtimeHKBean
import com.app.trade.bean.toIndexRowInfos
import com.app.trade.bean.toPrice

internal class RealtimeStateCollector(
    private val vm: QuotationVM,
) {
    suspend operator fun invoke(bean: RealtimeHKBean?) {
        bean?.let {
            vm.currentPriceFlow.value = it.toPrice(true)
            vm.applyRowInfos(it.toIndexRowInfos())
            vm.applyRealtimeState(it)
        }
    }
}
