/*
 * A Compose disposal handle that, when its effect is disposed, unsubscribes realtime socket
 * updates for the captured featured-rank entry's single symbol id.
 */
package com.app.market.market

import androidx.compose.runtime.DisposableEffectResult
import com.app.base.bean.FeaturedRankList
import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType

class FeaturedRankUnsubscribeEffect(private val data: FeaturedRankList) : DisposableEffectResult {
    override fun dispose() {
        SocketManage.unsubscribe(SubscribeType.Realtime(data, listOf(data.iSymbolId)))
    }
}
