package com.app.trade.quotation.vm

import com.app.trade.bean.RealTimeStateBean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.update

/**
 * 推进交易状态
 *
 * 说明：
 * - 根据当前时间与起始时间的差值，通过 [RealTimeStateBean.addSecond] 更新交易状态流。
 * - 使用乐观锁方式（compareAndSet 循环）更新交易状态，保证并发场景下的一致性。
 *
 * @param currentTime 当前时间
 * @param startTime   起始时间
 */
fun UsOptionVM.advanceTradeState(currentTime: Long, startTime: Ref.LongRef) {
    // Raw difference of the two longs, in whatever unit the callers pass; e.g. 1500 minus 1000
    // gives 500, passed to addSecond unchanged.
    val elapsedSeconds = currentTime - startTime.element

    // 使用乐观锁方式更新状态
    tradeStateFlow.update { oldState ->
        val newState = oldState.addSecond(elapsedSeconds)
        newState
    }
}
