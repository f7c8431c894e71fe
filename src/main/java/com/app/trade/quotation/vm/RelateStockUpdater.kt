/*
 * Loads the related stock from the DAO and stores it in the view model's related-stock flow.
 */
package com.app.trade.quotation.vm

import com.app.belsarel.dao.StockDao
import kotlinx.coroutines.flow.update

suspend fun updateRelateStock(dao: StockDao, exchange: String, symbol: String, vm: UsOptionVM) {
    val relateStock = dao.getStock(symbol, exchange)
    vm.relateStock.update { relateStock }
}
