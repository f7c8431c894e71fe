package com.app.market.market

import androidx.compose.runtime.DisposableEffectResult
import com.app.market.vm.WarrantsCBBCVM
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.base.IndexUI

/**
 * The unsubscribed symbol is read from uiState at dispose time, so it may differ from
 * currentIndexUi.
 */
class IndexUnsubscribeEffect(private val currentIndexUi: IndexUI, private val uiState: WarrantsCBBCVM.State) : DisposableEffectResult {
    override fun dispose() {
        SocketManage.unsubscribe(SubscribeType.Realtime(currentIndexUi, listOf(uiState.currentIndexUI.value.symBolId)))
    }
}
