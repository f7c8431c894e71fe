/*
 * Forwards a ChainItem's own iSymbolName through ISubscribeCode, with the exchange type fixed at
 * Exchange.USOption.type and both values read on each access.
 */
package com.app.ui.ui.optionchain

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode
import com.app.ui.ui.optionchain.bean.ChainItem

class ChainItemSymbolPutSubscribeCode(private val item:ChainItem) : ISubscribeCode {
    override val exchangeType: String
        get() = Exchange.USOption.type
    override val iSymbolName: String
        get() = item.iSymbolName
}
