/*
 * Subscription code for the US market, pairing the US exchange type with "market_us".
 */
package com.app.socket

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode

class UsMarketSubscribeCode: ISubscribeCode {
    override val exchangeType: String
        get() = Exchange.US.type
    override val iSymbolName: String
        get() = "market_us"
}
