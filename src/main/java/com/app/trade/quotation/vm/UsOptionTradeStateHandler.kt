/*
 * Hands each non-null market bean to the view model's trade-state update; null is ignored.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.UsOptionMarketBean

/** 美股期权 / 交易状态处理 */
internal class UsOptionTradeStateHandler(private val vm: UsOptionVM) {
    suspend operator fun invoke(bean: UsOptionMarketBean?) {
        if (bean == null) return
        vm.bridgeUpdateTradeState(bean)
    }
}
