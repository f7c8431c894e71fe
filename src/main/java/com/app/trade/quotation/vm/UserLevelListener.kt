/*
 * Resubscribes the view model when the user level for one exchange changes after its current
 * value.
 */
package com.app.trade.quotation.vm

import com.app.base.bean.type.Exchange
import com.app.base.bean.user.LocalUserUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop

internal class UserLevelListener(
    private val exchange: Exchange,
    private val vm: QuotationVM,
) {
    /**
     * collect suspends for as long as the level flow runs. Because distinctUntilChanged sits after
     * drop, the first later value always resubscribes.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        // Skip the current level and react only to later changes
        LocalUserUtils
            .getLevel(exchange)
            .drop(1)
            .distinctUntilChanged()
            .collect(UserLevelFlowCollector(vm))
    }
}
