/*
 * Presents the call symbol of a ChainItem through ISubscribeCode; the exchange type is fixed at
 * Exchange.USOption.type, and both values are read through getters.
 */
package com.app.ui.ui.optionchain

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode
import com.app.ui.ui.optionchain.bean.ChainItem

class ChainItemCallSubscribeCodeAlt(private val item:ChainItem) : ISubscribeCode {
    override val exchangeType: String
        get() = Exchange.USOption.type
    override val iSymbolName: String
        get() = item.callSymbol
}
