/*
 * Wraps a raw symbol string as an ISubscribeCode under the fixed exchange type
 * Exchange.USOption.type.
 */
package com.app.ui.ui.optionchain

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode

class SymbolSubscribeCode(private val symbol:String) : ISubscribeCode {
    override val exchangeType: String
        get() = Exchange.USOption.type
    override val iSymbolName: String
        get() = symbol
}
