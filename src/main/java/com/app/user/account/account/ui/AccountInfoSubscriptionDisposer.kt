/*
 * When the owning DisposableEffect leaves composition, it unsubscribes
 * SubscribeType.Position.AccountInfo from SocketManage.
 */
package com.app.user.account.account.ui

import androidx.compose.runtime.DisposableEffectResult
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType

class AccountInfoSubscriptionDisposer : DisposableEffectResult {
    override fun dispose() {
        SocketManage.unsubscribe(SubscribeType.Position.AccountInfo)
    }
}
