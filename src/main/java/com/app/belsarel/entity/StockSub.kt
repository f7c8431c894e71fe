/*
 * Subscription value holding a symbol, exchange, id and SymbolType, returned unchanged through the
 * ISubscribeCode properties. Unlike Stock, it is not a Room entity.
 */
package com.app.belsarel.entity

import com.app.base.bean.type.SymbolType
import com.app.base.interfaces.ISubscribeCode

data class StockSub(
    val symbol: String,
    val exchange: String,
    val symbolID: String,
    val symbolType: SymbolType
): ISubscribeCode {
    override val iSymbolName: String
        get() = symbol

    override val exchangeType: String
        get() = exchange

    override val iSymbolId: String
        get() = symbolID

}
