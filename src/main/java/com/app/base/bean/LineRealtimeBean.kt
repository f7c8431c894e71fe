/*
 * Carries one realtime candle update, all values as strings, and reports itself through
 * ISubscribeCode.
 */
package com.app.base.bean

import com.app.base.interfaces.ISubscribeCode

/**
 * c:收盘价
 * h:最高价
 * l:最低价
 * o:开盘价
 * s:code
 * t:时间
 * v:量
 */
data class LineRealtimeBean(
    var c: String,
    var h: String,
    var l: String,
    var o: String,
    var v: String,
    val s: String,
    val t: String
) : ISubscribeCode {

    /**
     * Symbol name is the immutable s field.
     */
    override val iSymbolName: String
        get() = s
    override val exchangeType: String
        get() = GroupType.VA.type

}
