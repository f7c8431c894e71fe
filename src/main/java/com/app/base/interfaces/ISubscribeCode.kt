package com.app.base.interfaces

import com.app.base.bean.type.Exchange

/**
 * - ISymbolNameCode => IExchange
 * */
interface ISubscribeCode : ISymbolNameCode {

    /**
     * 订阅标识：市场ID.币对ID
     * */
    val subscribeCode: String
        get() = "${Exchange.forType(exchangeType).exchangeId}.$iSymbolId"
}
