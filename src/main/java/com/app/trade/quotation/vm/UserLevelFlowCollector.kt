/*
 * Flow collector that ignores the emitted level and asks the view model to resubscribe on every
 * emission.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.user.UserLevel
import kotlinx.coroutines.flow.FlowCollector

internal class UserLevelFlowCollector(
    private val vm: QuotationVM,
) : FlowCollector<UserLevel> {
    override suspend fun emit(value: UserLevel) {
        vm.reSubscribe()
    }
}
