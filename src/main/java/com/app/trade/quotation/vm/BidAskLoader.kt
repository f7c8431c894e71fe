/*
 * Fetches the bid/ask quote for a symbol and writes it into the view model's bid/ask flow,
 * replacing the previous value.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.type.Exchange
import com.app.net.repository.OptionRepository
import com.app.trade.bean.BidAskBean
import com.app.trade.bean.toBidAsk
import kotlinx.coroutines.flow.update

suspend fun loadBidAsk(symbol: String, vm: UsOptionVM) {
    val info = OptionRepository.fetchBidAsk(symbol).getOrNull()
    if (info != null) {
        vm.bidAskFlow.update { _ -> info.toBidAsk() }
    } else {
        // A failed or null fetch resets the flow to an empty quote rather than keeping stale data.
        vm.bidAskFlow.update { _ -> BidAskBean(Exchange.USOption) }
    }
}
