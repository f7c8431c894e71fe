/*
 * Compose dispose callback for one selected index. When the effect leaves composition, it first
 * cancels the index's realtime subscription on SocketManage and then its IndexKline subscription.
 * Each call is built from the bean and a one-element list holding its iSymbolId.
 */
package com.app.chart.compose

import androidx.compose.runtime.DisposableEffectResult

import com.app.socket.SocketManage
import com.app.socket.bean.SubscribeType
import com.app.ui.base.IndexUIBean

internal class IndexSelectionDispose(
    private val selectBean: IndexUIBean
): DisposableEffectResult {
    override fun dispose() {
        //取消 指数 订阅
        SocketManage.unsubscribe(
            SubscribeType.Realtime(
                selectBean,
                listOf(selectBean.iSymbolId)
            ),
        )
        //取消 指数 图表实时 订阅
        SocketManage.unsubscribe(
            SubscribeType.IndexKline(
                selectBean,
                listOf(selectBean.iSymbolId)
            ),
        )
    }
}
