package com.app.trade.quotation.vm

import kotlinx.coroutines.flow.FlowCollector

/**
 * 代码变化收集器
 *
 * 说明：
 * - 每次收到新的代码时，通过 [UsOptionVM.bridgeResubscribe] 通知 ViewModel 重新订阅。
 *
 * @param vm [UsOptionVM]，用于在收到新代码时触发重新订阅
 */
class SymbolCollector(private val vm: UsOptionVM) : FlowCollector<String> {
    override suspend fun emit(symbol: String) = onSymbolReceived(symbol)

    /**
     * The symbol value is ignored; any emission, even a repeated symbol, causes a resubscribe.
     */
    private suspend fun onSymbolReceived(symbol: String) {
        vm.bridgeResubscribe()
    }
}
