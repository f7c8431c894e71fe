/*
 * Turns each non-null depth push for one stock into bid/ask and broker values, using the stock's
 * exchange, and publishes both on the view model's flows.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.WSDepthBean
import com.app.base.bean.type.typeToExchange
import com.app.belsarel.entity.StockSub
import com.app.trade.bean.toBidAsk
import com.app.trade.bean.toBroker

internal class DepthCollector(
    private val stock: StockSub,
    private val vm: QuotationVM,
) {
    suspend operator fun invoke(bean: WSDepthBean?) {
        bean?.let {
            vm.bidAskFlow.value = it.toBidAsk(typeToExchange(stock.exchange))
            vm.brokerFlow.value = it.toBroker(typeToExchange(stock.exchange))
        }
    }
}
