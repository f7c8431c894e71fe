/*
 * When a composition effect is disposed, this releases a row's USOptionSnapshot socket
 * subscriptions for its call and put sides.
 */
package com.app.ui.ui.optionchain

import androidx.compose.runtime.DisposableEffectResult
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.ui.optionchain.bean.ChainItem

class OptionSnapshotDisposable constructor(private val item: ChainItem,private val callSubscribeType: SubscribeType.USOptionSnapshot,private val putSubscribeType: SubscribeType.USOptionSnapshot):
    DisposableEffectResult {
    override fun dispose() {
        with(item){
            // Each side is unsubscribed only when its symbol is non-empty, and an empty symbol
            // skips that side.
            if (callSymbol.isNotEmpty()) {
                SocketManage.unsubscribe(callSubscribeType)
            }
            if (putSymbol.isNotEmpty()) {
                SocketManage.unsubscribe(putSubscribeType)
            }
        }
    }
}
