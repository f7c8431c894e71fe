/*
 * Wraps a ChainItem as an ISubscribeCode that reports the item's iSymbolName and the fixed
 * exchange type Exchange.USOption.type, both read on each access.
 */
package com.app.ui.ui.optionchain

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode
import com.app.ui.ui.optionchain.bean.ChainItem

class ChainItemSymbolSubscribeCode(private val item:ChainItem) : ISubscribeCode {
    override val exchangeType: String
        get() = Exchange.USOption.type
    override val iSymbolName: String
        get() = item.iSymbolName
}
