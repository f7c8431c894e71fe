/*
 * Carries one depth message and exposes it as an ISubscribeCode, with exchangeType resolved from e
 * and iSymbolName taken from s.
 */
package com.app.base.bean

import com.app.base.bean.type.Exchange
import com.app.base.interfaces.ISubscribeCode

data class WSDepthBean(
    val a: List<List<String>> = emptyList(),
    val askBrokers: List<Broker>? = emptyList(),
    val b: List<List<String>> = emptyList(),
    val bidBrokers: List<Broker>? = emptyList(),
    val curId: Int = 0,
    val e: String = "",
    val o: String = "",
    val s: String = "",
    val t: String? = "",
    val v: String = "",

   var timeMode: Int = 0,
   var tst: Int = 0
):ISubscribeCode {
    /**
     * Looked up through Exchange.forExchangeId on every read rather than stored.
     */
    override val exchangeType: String
        get() = Exchange.forExchangeId(e).type
    override val iSymbolName: String
        get() = s
}
