/*
 * Finds a TradingSessionType by its numeric sessionCode.
 */
@file:JvmName("TradingSessionTypeKt")

package com.app.base.bean.type

/**
 * 根據 sessionCode 返回 分時交易時段
 */
fun findTradingSessionChoose(code: Int): TradingSessionType {
    return TradingSessionType::class.sealedSubclasses.map {
        it.objectInstance as TradingSessionType
    }.firstOrNull {
        // An unknown code such as 5 falls back to IntraDay, while 99 yields AllTime.
        it.sessionCode == code
    } ?: TradingSessionType.IntraDay
}
