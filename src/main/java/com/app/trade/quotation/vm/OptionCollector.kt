package com.app.trade.quotation.vm

import com.app.trade.bean.OptionBean
import kotlinx.coroutines.flow.FlowCollector

/**
 * 期权详情更新收集器
 *
 * 说明：
 * - 收集最新的期权数据 [OptionBean]，
 *   每次收到新数据时，调用 [UsOptionVM.bridgeSubscribeRealtime] 通知 ViewModel 处理实时订阅。
 *
 * @param vm [UsOptionVM]，收到新的期权详情后用于桥接调用订阅逻辑
 */
class OptionCollector(private val vm: UsOptionVM) : FlowCollector<OptionBean> {
    override suspend fun emit(value: OptionBean) = onOptionReceived(value)

    /**
     * The received bean is not read; every emission triggers a realtime subscribe regardless of
     * its contents.
     */
    private suspend fun onOptionReceived(bean: OptionBean) {
        vm.bridgeSubscribeRealtime()
    }
}
