/*
 * Exposes a ChainItem's putSymbol as an ISubscribeCode, always paired with the
 * Exchange.USOption.type exchange type and read from the item on each access.
 */
package com.app.ui.ui.optionchain

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode
import com.app.ui.ui.optionchain.bean.ChainItem

class ChainItemPutSubscribeCode(private val item:ChainItem) : ISubscribeCode {
    override val exchangeType: String
        get() = Exchange.USOption.type
    override val iSymbolName: String
        get() = item.putSymbol
}
