/*
 * Builds a ClearBean from a clear response, carrying over its timestamp, and emits it on
 * SocketManage.clear.
 */
package com.app.socket

import com.app.base.bean.ClearBean
import com.app.base.bean.ClearResponseBean
import com.app.base.bean.type.typeToExchange

suspend fun emitClearBean(newClear: ClearResponseBean) {
    val bean = ClearBean(typeToExchange(newClear.exchange), newClear.status).apply {
        timestamp = newClear.timestamp
    }
    SocketManage.clear.emit(bean)
}
