/*
 * Turns each clear-data emission into a detail reload for the currently selected option; the map's
 * contents are never read, so any emission triggers it.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.ClearBean
import com.app.base.bean.type.Exchange
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

/**
 * 清除数据收集器
 *
 * 说明：
 * - 收到清除数据后，延迟 300 毫秒，再重新拉取当前选中期权的详情。
 *
 * @param vm [UsOptionVM]，用于访问当前选中期权与调用详情重新加载
 */
class OptionClearDataCollector(private val vm: UsOptionVM) : FlowCollector<Map<Exchange, ClearBean>> {
    override suspend fun emit(value: Map<Exchange, ClearBean>) = onClearDataReceived(value)

    private suspend fun onClearDataReceived(value: Map<Exchange, ClearBean>) {
        delay(300)
        // Returns without reloading when no option is selected or its symbol is null.
        vm.bridgeObtainDetail(vm.currentOptionFlow.value?.symbol ?: return)
    }
}
