package com.app.market.market

import androidx.compose.runtime.DisposableEffectResult
import com.app.market.vm.WarrantsCBBCVM
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.base.IndexUI

/**
 * The unsubscribed symbol is taken from currentIndexUi, the index captured when the
 * effect was created.
 */
class IndexUnsubscribeEffect(private val currentIndexUi: IndexUI, private val uiState: WarrantsCBBCVM.State) : DisposableEffectResult {
    override fun dispose() {
        SocketManage.unsubscribe(SubscribeType.Realtime(currentIndexUi, listOf(currentIndexUi.symBolId)))
    }
}
