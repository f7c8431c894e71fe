/*
 * Picks the trade state to show: a given suspension is wrapped in a new RealTimeStateBean,
 * otherwise the passed state is returned unchanged.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.type.RealTimeState
import com.app.trade.bean.RealTimeStateBean

/**
 * 当前的交易状态
 */
internal fun currentTradeState(
    mTradeState: RealTimeStateBean,
    suspended: RealTimeState.SUSPENDED?,
): RealTimeStateBean = suspended?.run {
    RealTimeStateBean(this)
} ?: mTradeState
