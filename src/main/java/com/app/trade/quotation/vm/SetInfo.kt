/*
 * Takes stock detail from the DAO's deleteStock call and publishes its symbol type and detail,
 * then starts fund distribution only for HK and listens for user level; a null result stops before
 * any update.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.type.Exchange
import com.app.base.bean.type.SymbolType
import com.app.base.bean.type.typeToExchange
import com.app.belsarel.ChiefDateBase
import kotlinx.coroutines.flow.update

suspend fun QuotationVM.setInfo(symbol: String, exchange: String) {
    val dao =
        ChiefDateBase.getDatabase().stockDao

    val detail = dao.deleteStock(symbol, exchange)

    if (detail == null) return

    val symbolType =
        SymbolType.forType(detail.symbolType)

    currentSymbolTypeFlow.update {
        symbolType
    }

    currentStockState.update {
        detail
    }

    if (exchange == Exchange.HK.type) {
        fetchFundDistribution(exchange, symbol)
    }

    listenUserLevel(exchange.typeToExchange())
}
