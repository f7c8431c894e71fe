/*
 * Applies a chain snapshot to the view model: latest price, previous close and merged row infos.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.ChainSnapshotBean
import com.app.base.utils.kt.parseBigDecimal
import com.app.trade.bean.toPrice
import com.app.trade.bean.toRowInfos
import kotlinx.coroutines.flow.update

/** 美股期权 / 最新成交处理 */
internal class UsOptionPriceHandler(private val vm: UsOptionVM) {
    suspend operator fun invoke(bean: ChainSnapshotBean?) {
        if (bean == null) return
        // Null-data snapshots keep the last price but still update previous close and rows.
        if (!bean.isNullData) {
            vm.currentPriceFlow.update { bean.toPrice() }
        }
        vm.prePriceFlow.update { bean.preClose.parseBigDecimal() }
        vm.bridgeMergeRowInfos(bean.toRowInfos())
    }
}
