/*
 * Gives a subscribe code with empty market type and symbol name.
 */
package com.app.base.interfaces

class IEmpty : ISubscribeCode {
    override val exchangeType: String
        get() = ""
    override val iSymbolName: String
        get() = ""
}
