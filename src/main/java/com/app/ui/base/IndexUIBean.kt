/*
 * Index record that pairs symbol-and-exchange identity from IndexBaseBean with the IShowNameCode
 * view, using a stored display name.
 */
package com.app.ui.base

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.IShowNameCode

/**
 * symBolId defaults to symBol; as a data class, its generated equals and hashCode compare all four
 * fields.
 */
data class IndexUIBean(
    override val symBol: String,
    val showName: String,
    override val exchange: Exchange,
    val symBolId: String = symBol
) : IndexBaseBean(symBol, exchange), IShowNameCode {
    override val exchangeBean: Exchange get() {
        return super.exchangeBean
    }

    override val exchangeType: String get() {
        return exchange.type
    }

    override val iSymbolId: String get() {
        return symBolId
    }

    override val iSymbolName: String get() {
        return symBol
    }

    override val name: String get() {
        return showName
    }

    override val subscribeCode: String get() {
        return super.subscribeCode
    }

}
