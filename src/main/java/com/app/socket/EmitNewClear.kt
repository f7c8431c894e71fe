/*
 * Emits a clearing record to the flow that SocketManage.getClear returns.
 */
package com.app.socket

import com.app.base.bean.ClearBean

/**
 * 发送清算数据到 SharedFlow
 */
internal suspend fun emitNewClear(newClear: ClearBean) {
    SocketManage.getClear().emit(newClear)
}
