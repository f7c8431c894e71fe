/*
 * Keeps the per-exchange clearing map in SocketManage current by copying the latest replayed map,
 * storing the new record and emitting the copy.
 */
package com.app.socket

import com.app.base.bean.ClearBean
import com.app.base.bean.type.Exchange

/**
 * 更新清盘价Map（仅当新数据的时间戳不早于当前数据时更新）
 *
 * @param newClear 新的清算数据
 * @param exchange 交易所
 */
internal suspend fun updateClearMap(newClear: ClearBean, exchange: Exchange) {
    val clearMap = (SocketManage.getClearMap().replayCache.firstOrNull() ?: emptyMap()).toMutableMap()

    val currentClear = clearMap[newClear.exchange]
    val currentTimestamp = currentClear?.timestamp ?: 0L
    val newTimestamp = newClear.timestamp ?: 0L

    // Null timestamps count as 0; a stored 100 lets a new 100 write but not a 99.
    if (currentTimestamp <= newTimestamp) {
        clearMap[exchange] = newClear
        SocketManage.getClearMap().emit(clearMap)
    }
}
