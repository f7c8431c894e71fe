/*
 * Cancels one order's realtime subscription when the Compose effect that returned this object is
 * disposed.
 */
package com.app.trade.orders.ui

import androidx.compose.runtime.DisposableEffectResult
import com.app.net.api.trade.response.TradeOrderListResponse
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType

/**
 *实时订阅Dispose
 */
class CurrentPriceRealtimeDispose(private val item: TradeOrderListResponse) : DisposableEffectResult {

    override fun dispose() {
        // Uses the order's iSymbolId as the only symbol.
        SocketManage.unsubscribe(SubscribeType.Realtime(item, listOf(item.iSymbolId)))
    }
}
