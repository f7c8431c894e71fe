/*
 * Loads a stock by id and exchange into relateStockFlow, then sets the first related-stock row's
 * content to its showStockName and republishes a copied list.
 */
package com.app.trade.quotation.vm

import com.app.base.R
import com.app.belsarel.dao.StockDao
import com.app.trade.bean.QuotationRowInfo
import kotlinx.coroutines.flow.update

suspend fun QuotationVM.handleRelateStock(
    dao: StockDao,
    id: String,
    exchange: String,
    rowInfos: List<QuotationRowInfo>?
) {
    val detail = dao.getStock(id, exchange)
    relateStockFlow.update { detail }

    if (!rowInfos.isNullOrEmpty()) {
        rowInfosFlow.update {
            val find = rowInfos.firstOrNull { info -> info.derRes == R.string.quotation_relateStock }
            find?.content = detail?.showStockName
            rowInfos.toList()
        }
    }
}
