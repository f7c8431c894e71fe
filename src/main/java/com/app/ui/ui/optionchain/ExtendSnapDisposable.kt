/*
 * When a composition effect is disposed, this drops the USExtendSnap socket subscriptions held for
 * a row's call and put sides.
 */
package com.app.ui.ui.optionchain

import androidx.compose.runtime.DisposableEffectResult
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.ui.optionchain.bean.ChainItem

class ExtendSnapDisposable constructor(private val item: ChainItem,private val callSubscribeType: SubscribeType.USExtendSnap,private val putSubscribeType: SubscribeType.USExtendSnap):
    DisposableEffectResult {
    override fun dispose() {
        with(item){
            // A side with an empty symbol is skipped, so each subscription is dropped only when
            // that side has a symbol.
            if (callSymbol.isNotEmpty()) {
                SocketManage.unsubscribe(callSubscribeType)
            }
            if (putSymbol.isNotEmpty()) {
                SocketManage.unsubscribe(putSubscribeType)
            }
        }
    }
}
