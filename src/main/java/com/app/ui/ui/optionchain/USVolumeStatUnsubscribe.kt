/*
 * A DisposableEffectResult whose dispose unsubscribes the given USVolumeStat subscription from
 * SocketManage when the effect leaves composition.
 */
package com.app.ui.ui.optionchain

import androidx.compose.runtime.DisposableEffectResult
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType

class USVolumeStatUnsubscribe(private val subscribeType: SubscribeType.USVolumeStat) : DisposableEffectResult {
    override fun dispose() {
        SocketManage.unsubscribe(subscribeType)
    }
}
