/*
 * Compose dispose callback that makes one realtime unsubscribe call for each bean in the captured
 * list; kline subscriptions are left untouched, and an empty list unsubscribes nothing.
 */
package com.app.chart.compose

import androidx.compose.runtime.DisposableEffectResult

import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.base.IndexUIBean

internal class IndexUnsubscribeOnDispose(
    private val currentList: List<IndexUIBean>
): DisposableEffectResult {
    override fun dispose() {
        currentList.forEach { bean ->
            SocketManage.unsubscribe(
                SubscribeType.Realtime(
                    bean,
                    listOf(bean.iSymbolId)
                ),
            )
        }
    }
}
