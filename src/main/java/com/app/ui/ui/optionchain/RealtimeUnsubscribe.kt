/*
 * A DisposableEffectResult whose dispose unsubscribes the given Realtime subscription from
 * SocketManage when the effect leaves composition.
 */
package com.app.ui.ui.optionchain

import androidx.compose.runtime.DisposableEffectResult
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType

class RealtimeUnsubscribe(private val subscribeType: SubscribeType.Realtime) : DisposableEffectResult {
    override fun dispose() {
        SocketManage.unsubscribe(subscribeType)
    }
}
