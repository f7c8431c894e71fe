/*
 * Copies the current exchange-to-ClearBean map, replaces the entry for the response's exchange
 * with a fresh timestamped ClearBean, and emits that copy on SocketManage.clearMap.
 */
package com.app.socket

import com.app.base.bean.ClearBean
import com.app.base.bean.ClearResponseBean
import com.app.base.bean.type.Exchange
import com.app.base.bean.type.typeToExchange

suspend fun emitClearMap(clears: Map<Exchange, ClearBean>, newClear: ClearResponseBean) {
    val newMap = clears.toMutableMap()
    newMap[typeToExchange(newClear.exchange)] =
        ClearBean(typeToExchange(newClear.exchange), newClear.status).apply {
            timestamp = newClear.timestamp
        }
    SocketManage.clearMap.emit(newMap)
}
