/*
 * Publishes a chain snapshot's bid/ask data to the view model's flow, ignoring null snapshots.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.ChainSnapshotBean
import com.app.trade.bean.toBidAsk
import kotlinx.coroutines.flow.update

/** 美股期权 / 买卖盘处理 */
internal class UsOptionBidAskHandler(private val vm: UsOptionVM) {
    suspend operator fun invoke(bean: ChainSnapshotBean?) {
        if (bean == null) return
        // The new value replaces the previous one outright.
        vm.bidAskFlow.update { bean.toBidAsk() }
    }
}
