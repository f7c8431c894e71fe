package com.app.ui.base

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IShowNameCode

/**
 * symBolId defaults to symBol when not given.
 */
data class IndexUIBean(
    override val symBol: String,
    val showName: String,
    override val exchange: Exchange,
    val symBolId: String = symBol
) : IndexBaseBean(symBol, exchange), IShowNameCode {
    override fun getExchangeBean(): Exchange {
        return super.getExchangeBean()
    }

    override fun getExchangeType(): String {
        return exchange.type
    }

    override fun getISymbolId(): String {
        return symBolId
    }

    override fun getISymbolName(): String {
        return symBol
    }

    override fun getName(): String {
        return showName
    }

    override fun getSubscribeCode(): String {
        return super.getSubscribeCode()
    }

}
