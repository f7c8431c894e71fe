package com.app.ui.ui.search

import com.app.base.interfaces.IOptionalBean
import com.app.net.api.quote.OptionalStockBean

/**
 * Builds the request that saveToRemote sends, passing symbol name, exchange type and five obtain
 * values in constructor order.
 */
fun IOptionalBean.toOptionalStockBean(): OptionalStockBean {
    return OptionalStockBean(
        this.iSymbolName,
        this.exchangeType,
        this.obtainPutOrCall(),
        this.obtainMaturityDate(),
        this.obtainExercisePrice(),
        this.obtainOptionRelateName(),
        this.obtainOptionType()
    )
}
