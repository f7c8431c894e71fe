/*
 * Cancels one order's US option snapshot subscription when the Compose effect that returned this
 * object is disposed.
 */
package com.app.trade.orders.ui

import androidx.compose.runtime.DisposableEffectResult
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType

/**
 * 期权快照订阅Dispose
 */
class CurrentPriceOptionSnapshotDispose(private val item: TradeOrderListResponse) : DisposableEffectResult {

    override fun dispose() {
        // Passes the order together with a one-element list holding its option symbol.
        SocketManage.unsubscribe(SubscribeType.USOptionSnapshot(item, listOf(item.optionSymbol ?: "")))
    }
}
