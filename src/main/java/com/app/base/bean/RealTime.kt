/*
 * Record that serves as a subscribable code, taking its exchange type from e through GroupType and
 * its symbol name from s.
 */
package com.app.base.bean

import com.app.base.interfaces.ISubscribeCode

data class RealTime(
    val c: String,
    val ch: String,
    val e: String,
    val h: String,
    val l: String,
    val o: String,
    val qv: String,
    val s: String,
    val sn: String,
    val t: String,
    val v: String,
) : ISubscribeCode {


    /**
     * Computed again on every read, since this getter has no backing field.
     */
    override val exchangeType: String get() {
        return GroupType.forExchangeId(e).type
    }

    override val iSymbolName: String get() {
        return s
    }
}
