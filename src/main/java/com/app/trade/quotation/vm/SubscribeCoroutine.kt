/*
 * Starts two collections in the given scope without waiting on either. One follows the socket's
 * realtime entry for the subscription's code, and the other follows the user level for the stock's
 * exchange.
 */
package com.app.trade.quotation.vm

import androidx.compose.runtime.snapshotFlow
import com.app.base.bean.RealtimeHKBean
import com.app.base.bean.user.LocalUserUtils
import com.app.belsarel.entity.StockSub
import com.app.socket.SocketManage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

internal class SubscribeCoroutine(
    private val stock: StockSub,
    private val sub: StockSub,
    private val vm: QuotationVM,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // snapshotFlow re-runs the lookup only when snapshot state read inside it changes, and
        // skips results equal to the previous one.
        snapshotFlow { getRealtimeBean(sub) }
            .onEach(RealtimeStateCollector(vm)::invoke)
            .launchIn(scope)

        LocalUserUtils.getLevel(stock.exchangeBean)
            .onEach(UserLevelCollector(vm)::invoke)
            .launchIn(scope)
    }

    private companion object {
        fun getRealtimeBean(sub: StockSub): RealtimeHKBean? = SocketManage.realtimeHK[sub.subscribeCode] as RealtimeHKBean?
    }
}
