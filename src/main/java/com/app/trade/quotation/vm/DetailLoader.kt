/*
 * Fetches an option snapshot and spreads its first entry across the view model's rows, prices,
 * option, property filter and related-stock lookup.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.type.Exchange
import com.app.base.utils.kt.parseBigDecimal
import com.app.net.repository.OptionRepository
import com.app.trade.bean.toOptionBean
import com.app.trade.bean.toPrice
import com.app.trade.bean.toQuotationRowInfos
import kotlinx.coroutines.flow.update

suspend fun loadDetail(symbol: String, vm: UsOptionVM) {
    val info = OptionRepository.fetchSnapshot(symbol).getOrNull()

    // Only the first snapshot entry is used; any further entries are ignored.
    if (!info.isNullOrEmpty()) {
        info[0].let {
            vm.rowInfosFlow.update { _ -> it.toQuotationRowInfos() }
            vm.prePriceFlow.update { _ -> it.getPreClose().parseBigDecimal() }
            vm.currentPriceFlow.update { _ -> it.toPrice() }
            vm.currentOptionFlow.update { _ -> it.toOptionBean() }
            vm.applyPropertiesFilter(it.getProperties())
            vm.handleRelateStock(it.getRootCode(), Exchange.US.type)
        }
    } else {
        // On failure or an empty result only the rows are cleared; prices, option and related
        // stock keep their previous values.
        vm.rowInfosFlow.update { emptyList() }
    }
}
